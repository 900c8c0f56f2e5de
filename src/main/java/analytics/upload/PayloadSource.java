/*
 * What UploadRequest reads from a batch: flags, device id, send type and segments.
 */
package analytics.upload;

import java.util.List;

/**
 * 待发送事件列表接口
 */
public interface PayloadSource {

    boolean isEnabled();

    void clearPending();

    byte getFlags();

    String getDeviceId();

    int getSendType();

    List<Payload> getPayloads();
}
