/*
 * The parsed moderation answer, with public fields and getters.
 */
package com.fenterex.video.bean;

/** the moderation verdict: conclusionType 1 compliant */
public class AudioResultBean {
    public String conclusion;
    public int conclusionType;

    public String getConclusion() { return conclusion; }

    public int getConclusionType() { return conclusionType; }
}
