package com.melbera.photo.lab.animations.effect.editor.Movableview;

/**
 * State of one text sticker, set by the editors and applied by TextStickerView.setTextInfo.
 * SHADOW_PROG is the shadow's blur radius in px, SHADOW_X/Y its offset. FIELD_TWO is kept for the
 * saved-state format only; the view does not read it.
 */
public class TextStickerProperties {
    private float POS_X, POS_Y;
    private int WIDTH, HEIGHT, TEXT_COLOR, TEXT_ALPHA = 255, SHADOW_COLOR, SHADOW_PROG, SHADOW_X, SHADOW_Y;
    private String TEXT = "", FONT_NAME = "", FIELD_TWO = "";

    public float getPOS_X() { return POS_X; }
    public void setPOS_X(float POS_X) { this.POS_X = POS_X; }
    public float getPOS_Y() { return POS_Y; }
    public void setPOS_Y(float POS_Y) { this.POS_Y = POS_Y; }
    public int getWIDTH() { return WIDTH; }
    public void setWIDTH(int WIDTH) { this.WIDTH = WIDTH; }
    public int getHEIGHT() { return HEIGHT; }
    public void setHEIGHT(int HEIGHT) { this.HEIGHT = HEIGHT; }
    public String getTEXT() { return TEXT; }
    public void setTEXT(String TEXT) { this.TEXT = TEXT; }
    public String getFONT_NAME() { return FONT_NAME; }
    public void setFONT_NAME(String FONT_NAME) { this.FONT_NAME = FONT_NAME; }
    public int getTEXT_COLOR() { return TEXT_COLOR; }
    public void setTEXT_COLOR(int TEXT_COLOR) { this.TEXT_COLOR = TEXT_COLOR; }
    public int getTEXT_ALPHA() { return TEXT_ALPHA; }
    public void setTEXT_ALPHA(int TEXT_ALPHA) { this.TEXT_ALPHA = TEXT_ALPHA; }
    public int getSHADOW_COLOR() { return SHADOW_COLOR; }
    public void setSHADOW_COLOR(int SHADOW_COLOR) { this.SHADOW_COLOR = SHADOW_COLOR; }
    public int getSHADOW_PROG() { return SHADOW_PROG; }
    public void setSHADOW_PROG(int SHADOW_PROG) { this.SHADOW_PROG = SHADOW_PROG; }
    public int getSHADOW_X() { return SHADOW_X; }
    public void setSHADOW_X(int SHADOW_X) { this.SHADOW_X = SHADOW_X; }
    public int getSHADOW_Y() { return SHADOW_Y; }
    public void setSHADOW_Y(int SHADOW_Y) { this.SHADOW_Y = SHADOW_Y; }
    public void setFIELD_TWO(String FIELD_TWO) { this.FIELD_TWO = FIELD_TWO; }
}
