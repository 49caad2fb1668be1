/*
 * Wraps a box upload as JSON: the list of boxes goes under "boxes" and one attachment object under
 * "attachments".
 */
package it.fenletec.censimento.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoxRequest {

    /**
     * Holds a single AttachmentFile even though its key is plural.
     */
    @SerializedName("attachments")
    private AttachmentFile attachmentFile;

    @SerializedName("boxes")
    private List<Box> boxes;

    public BoxRequest() {
    }

    public AttachmentFile getAttachmentFile() {
        return attachmentFile;
    }

    public List<Box> getBoxes() {
        return boxes;
    }

    public void setAttachmentFile(AttachmentFile attachmentFile) {
        this.attachmentFile = attachmentFile;
    }

    public void setBoxes(List<Box> boxes) {
        this.boxes = boxes;
    }
}
