/*
 * Immutable ProtocolErrorEvent pairing an SDK transaction ID with an ErrorMessage object; both are
 * kept exactly as passed to the constructor and returned by the getters.
 */
package com.adyen.threeds2.events;

import com.adyen.threeds2.ErrorMessage;
import com.adyen.threeds2.ProtocolErrorEvent;

public final class SdkProtocolErrorEvent implements ProtocolErrorEvent {

    private final String sdkTransactionID;

    private final ErrorMessage errorMessage;

    public SdkProtocolErrorEvent(final String sdkTransactionID,
                                 final ErrorMessage errorMessage) {
        this.sdkTransactionID = sdkTransactionID;
        this.errorMessage = errorMessage;
    }

    @Override
    public ErrorMessage getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public String getSDKTransactionID() {
        return this.sdkTransactionID;
    }

    /**
     * The nested message is appended through its own toString, so for an SdkErrorMessage its four
     * labelled fields follow; a null message prints as null.
     */
    @Override
    public String toString() {
        // the labels are kept encoded and decoded at runtime
        return atd.strings.EncodedStrings.decode(-7179484407809362314L) + getSDKTransactionID() +
                atd.strings.EncodedStrings.decode(-7179484493708708234L) + getErrorMessage();
    }
}
