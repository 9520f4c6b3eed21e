/*
 * Pairs a severity code with a message; both fields are final, so a result never changes after
 * construction.
 */
package com.talrelin.jaf.ui.validator;

public class ValidationError
{

    public ValidationError(int status1, String message1)
    {
        status = status1;
        message = message1;
    }

    public String toString()
    {
        return message;
    }

    /**
     * Uses the literal 2, matching ERROR; warning below uses 1, matching WARNING.
     */
    public static ValidationError error(String message)
    {
        return new ValidationError(2, message);
    }

    public static ValidationError warning(String message)
    {
        return new ValidationError(1, message);
    }

    public static final int WARNING = 1;

    public static final int ERROR = 2;

    public final int status;

    public final String message;
}
