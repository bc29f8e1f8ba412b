/*
 * Immutable holder of a completion event's SDK transaction ID and transaction status; both are
 * fixed at construction, returned as-is by the CompletionEvent getters, and joined into one
 * labelled string by toString.
 */
package com.adyen.threeds2.events;

import com.adyen.threeds2.CompletionEvent;

public final class SdkCompletionEvent implements CompletionEvent {

    private final String sdkTransactionID;

    private final String transactionStatus;

    public SdkCompletionEvent(final String sdkTransactionID,
                              final String transactionStatus) {
        this.sdkTransactionID = sdkTransactionID;
        this.transactionStatus = transactionStatus;
    }

    @Override
    public String getSDKTransactionID() {
        return this.sdkTransactionID;
    }

    @Override
    public String getTransactionStatus() {
        return this.transactionStatus;
    }

    /**
     * A null ID or status prints as the text null, since string concatenation does not reject null
     * operands.
     */
    @Override
    public String toString() {
        // the labels are kept encoded and decoded at runtime
        return atd.strings.EncodedStrings.decode(-7179483948247861642L) + getSDKTransactionID() +
                atd.strings.EncodedStrings.decode(-7179484034147207562L) + getTransactionStatus();
    }
}
