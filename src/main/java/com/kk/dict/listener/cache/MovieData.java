package com.kk.dict.listener.cache;

/**
 * One stroke-order movie of the movie package, keyed by the character's code point.
 */
public class MovieData {
  /**
   * The character's code point, the key the movie package is looked up by.
   */
  public int id;
  /**
   * Holds the array itself; assigning or reading the field shares the bytes.
   */
  public byte[] data;
}
