package com.kk.dict.utils;

/**
 * Holds a value that a method hands back besides its return value.
 */
public class ResultHolder<T> {

    /**
     * Public and mutable; the callee writes it and the caller reads it afterwards.
     */
    public T value;

    public ResultHolder(T value) {
        this.value = value;
    }
}
