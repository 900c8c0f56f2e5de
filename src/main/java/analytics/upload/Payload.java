/*
 * One named upload segment; UploadRequest encrypts its encoded bytes when usesRawStream returns
 * true.
 */
package analytics.upload;

public abstract class Payload {

    /**
     * 获取数据段名称
     */
    public abstract String getName();

    /**
     * 数据段编码
     */
    public abstract byte[] encode();

    /**
     * 是否使用原始流
     */
    protected boolean usesRawStream() {
        return false;
    }
}
