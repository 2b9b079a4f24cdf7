package com.kk.dict.service;

/**
 * Has no members or behaviour; nothing here creates or uses it.
 */
class EmptyStubE {
    // empty class.
}
