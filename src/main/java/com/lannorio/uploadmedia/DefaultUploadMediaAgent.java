/*
 * The UploadMediaAgent used when upload_media_agent_class names no usable class: every request is ignored.
 */
package com.lannorio.uploadmedia;

public class DefaultUploadMediaAgent extends UploadMediaAgent {
}
