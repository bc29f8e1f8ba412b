/*
 * Immutable ErrorMessage carrying four strings: transaction ID, error code, description and
 * details. The constructor sets them once and the interface getters read them back unchanged.
 * toString lists them in that order, each after a decoded label. When an SdkProtocolErrorEvent
 * holds this type as its nested message, this output is what that event's toString shows.
 */
package com.adyen.threeds2.events;

import com.adyen.threeds2.ErrorMessage;

public final class SdkErrorMessage implements ErrorMessage {

    private final String transactionID;

    private final String errorCode;

    private final String errorDescription;

    private final String errorDetails;

    /**
     * Arguments are stored as given, with no null or empty checks, so any getter may return null.
     */
    public SdkErrorMessage(final String transactionID,
                           final String errorCode,
                           final String errorDescription,
                           final String errorDetails) {
        this.transactionID = transactionID;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetails;
    }

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorDescription() {
        return this.errorDescription;
    }

    @Override
    public String getErrorDetails() {
        return this.errorDetails;
    }

    @Override
    public String getTransactionID() {
        return this.transactionID;
    }

    /**
     * Each value is read through its getter, so a null field appears in the output as the text
     * null.
     */
    @Override
    public String toString() {
        // the labels are kept encoded and decoded at runtime
        return atd.strings.EncodedStrings.decode(-7179484124341520778L) + getTransactionID() +
                atd.strings.EncodedStrings.decode(-7179484197355964810L) + getErrorCode() +
                atd.strings.EncodedStrings.decode(-7179484253190539658L) + getErrorDescription() +
                atd.strings.EncodedStrings.decode(-7179484339089885578L) + getErrorDetails();
    }
}
