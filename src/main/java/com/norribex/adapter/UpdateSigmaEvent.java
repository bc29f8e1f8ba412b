/*
 * Callback that receives the entry whose allow flag a row tap just changed.
 */
package com.norribex.adapter;

import com.norribex.model.SigmaModel;

public interface UpdateSigmaEvent {
    void onDropzoneChecked(SigmaModel model);
}
