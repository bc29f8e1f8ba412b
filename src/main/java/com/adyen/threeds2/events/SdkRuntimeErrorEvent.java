/*
 * Immutable RuntimeErrorEvent holding an error code and an error message, both strings stored
 * unchecked at construction and returned unchanged by the getters.
 */
package com.adyen.threeds2.events;

import com.adyen.threeds2.RuntimeErrorEvent;

public final class SdkRuntimeErrorEvent implements RuntimeErrorEvent {

    private final String errorCode;

    private final String errorMessage;

    public SdkRuntimeErrorEvent(final String errorCode,
                                final String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Output is the code followed by the message, each after a decoded label; null values print as
     * null.
     */
    @Override
    public String toString() {
        // the labels are kept encoded and decoded at runtime
        return atd.strings.EncodedStrings.decode(-7179484562428184970L) + getErrorCode() +
                atd.strings.EncodedStrings.decode(-7179484618262759818L) + getErrorMessage();
    }
}
