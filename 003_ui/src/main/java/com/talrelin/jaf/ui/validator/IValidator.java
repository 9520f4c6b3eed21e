/*
 * Contract for validators that report the outcome of a check as a ValidationError.
 */
package com.talrelin.jaf.ui.validator;

public interface IValidator
{

    public abstract ValidationError isValid(Object obj);

    public abstract ValidationError isPartiallyValid(Object obj);

}
