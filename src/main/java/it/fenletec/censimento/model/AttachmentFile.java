/*
 * Holds one file for a JSON payload: Gson writes its contents as a Base64 string under the key
 * "file" and its MIME type under "content_type".
 */
package it.fenletec.censimento.model;

import com.google.gson.annotations.SerializedName;

public class AttachmentFile {

    @SerializedName("file")
    String base64File;
    @SerializedName("content_type")
    String content_type = "application/zip";

    public String getBase64File() {
        return base64File;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setBase64File(String base64File) {
        this.base64File = base64File;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
