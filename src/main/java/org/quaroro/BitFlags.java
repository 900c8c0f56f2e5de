/*
 * Mutable bit set stored in a long. contains needs every bit of the flag to be set, so contains(0)
 * is always true.
 */
package org.quaroro;

public class BitFlags {
  public static final BitFlags EMPTY = defaultFlags();
  private long bits;

  public static BitFlags defaultFlags() {
    return newEmpty();
  }

  public static BitFlags newEmpty() {
    return new BitFlags(0L);
  }

  private BitFlags(long bits) {
    this.bits = bits;
  }

  public boolean contains(int flag) {
    return (bits & flag) == flag;
  }

  public BitFlags add(int flag) {
    bits |= flag;
    return this;
  }
}
