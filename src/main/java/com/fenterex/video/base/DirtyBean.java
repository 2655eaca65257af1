/*
 * A plain holder filled once by its constructor, whose argument order differs from the field
 * order: type comes second.
 */
package com.fenterex.video.base;

/** content the moderation refused: text (type 1) or a base64 image (type 0), its author and the service's answer */
public class DirtyBean {
    public String illegal, nickName, userId, drawType;
    public int type;

    public DirtyBean(String illegal, int type, String nickName, String userId, String drawType) {
        this.illegal = illegal;
        this.type = type;
        this.nickName = nickName;
        this.userId = userId;
        this.drawType = drawType;
    }
}
