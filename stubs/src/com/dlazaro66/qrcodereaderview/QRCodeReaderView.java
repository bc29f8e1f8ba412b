// Stand-in for QRCodeReaderView (com.dlazaro66.qrcodereaderview). The app uses its 1.x API (a listener with
// cameraNotFound and QRCodeNotFoundOnCamImage), which no registry here serves, and the camera it reads is a
// device this machine lacks. Only the members the app calls: a view that holds the listener; nothing scans,
// so a decoded text reaches the screen only through its listener (as a test hands it one).
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    private OnQRCodeReadListener listener;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }
}
