package l.a.c.codec;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Stateless Codec that maps Strings to UTF-8 bytes; null maps to null in both directions.
 */
public final class StringCodec
implements Codec<String>
{
  private static final Charset CHARSET = Charset.forName("UTF8");

  public static final StringCodec INSTANCE = new StringCodec();

  private StringCodec() 
  {
  
  }

  @Override
  public String decode(ByteBuffer val) 
  {
    if (val == null) 
    {
      return null;
    }
    final int size = val.remaining();
    byte[] bytes;
    int offset;
    // Heap buffers are read in place from their position without copying, so the buffer's position
    // is not advanced here.
    if (val.hasArray()) 
    {
      bytes = val.array();
      offset = val.arrayOffset() + val.position();
    } 
    else 
    {
      // Other buffers are copied out, which moves their position to the limit.
      bytes = new byte[size];
      val.get(bytes);
      offset = 0;
    }
    return new String(bytes, offset, size, CHARSET);
  }

  @Override
  public ByteBuffer encode(String val) 
  {
    if (val == null) 
    {
      return null;
    }
    final byte[] bytes = val.getBytes(CHARSET);
    // The returned direct buffer is flipped, so it is ready to read.
    ByteBuffer bosDirect = ByteBuffer.allocateDirect(bytes.length);
    bosDirect.put(bytes);
    bosDirect.flip();
    return bosDirect;
  }
}
