/*
 * Each setter stores its argument as given, with no checks or derived values, and each getter
 * returns the stored value or reference, so a Bitmap or Uri read back is the very object that was
 * set.
 */
package com.melbera.photo.lab.animations.effect.editor.Movableview;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State of one image sticker: what the editors set before setComponentInfo and what
 * ImageStickerView reads back and snapshots in getComponentInfo.
 */
public class ImageStickerProperties {
    /**
     * POS_X, POS_Y and both rotations are plain floats with no unit or origin enforced here, and
     * all start at 0.
     */
    private float POS_X, POS_Y, ROTATION, Y_ROTATION;
    /**
     * A new instance starts with opacity 255 and hue 1, while width, height and colour start at 0.
     */
    private int WIDTH, HEIGHT, STC_COLOR, STC_OPACITY = 255, STC_HUE = 1;
    private int XRotateProg, YRotateProg, ZRotateProg, ScaleProg, FIELD_ONE;
    /**
     * These Strings all start non-null: "colored" and "STICKER" as defaults, the two paths as
     * empty strings.
     */
    private String RES_ID = "", COLORTYPE = "colored", TYPE = "STICKER", STKR_PATH = "";
    private String FIELD_TWO = "0,0", FIELD_THREE = "", FIELD_FOUR = "";
    /**
     * RES_URI and BITMAP start null and stay so until set; nothing here derives one from the
     * other.
     */
    private Uri RES_URI;
    private Bitmap BITMAP;

    public float getPOS_X() { return POS_X; }
    /**
     * Setters accept any value, negative numbers and null included, and keep it unchanged.
     */
    public void setPOS_X(float POS_X) { this.POS_X = POS_X; }
    public float getPOS_Y() { return POS_Y; }
    public void setPOS_Y(float POS_Y) { this.POS_Y = POS_Y; }
    public int getWIDTH() { return WIDTH; }
    public void setWIDTH(int WIDTH) { this.WIDTH = WIDTH; }
    public int getHEIGHT() { return HEIGHT; }
    public void setHEIGHT(int HEIGHT) { this.HEIGHT = HEIGHT; }
    public float getROTATION() { return ROTATION; }
    public void setROTATION(float ROTATION) { this.ROTATION = ROTATION; }
    public float getY_ROTATION() { return Y_ROTATION; }
    public void setY_ROTATION(float Y_ROTATION) { this.Y_ROTATION = Y_ROTATION; }
    public String getRES_ID() { return RES_ID; }
    public void setRES_ID(String RES_ID) { this.RES_ID = RES_ID; }
    public Uri getRES_URI() { return RES_URI; }
    public void setRES_URI(Uri RES_URI) { this.RES_URI = RES_URI; }
    /**
     * Returns the stored Bitmap itself rather than a copy, so recycling it affects every holder of
     * this object.
     */
    public Bitmap getBITMAP() { return BITMAP; }
    public void setBITMAP(Bitmap BITMAP) { this.BITMAP = BITMAP; }
    public String getCOLORTYPE() { return COLORTYPE; }
    public void setCOLORTYPE(String COLORTYPE) { this.COLORTYPE = COLORTYPE; }
    public String getTYPE() { return TYPE; }
    public void setTYPE(String TYPE) { this.TYPE = TYPE; }
    public int getSTC_OPACITY() { return STC_OPACITY; }
    public void setSTC_OPACITY(int STC_OPACITY) { this.STC_OPACITY = STC_OPACITY; }
    public int getSTC_COLOR() { return STC_COLOR; }
    public void setSTC_COLOR(int STC_COLOR) { this.STC_COLOR = STC_COLOR; }
    public int getSTC_HUE() { return STC_HUE; }
    public void setSTC_HUE(int STC_HUE) { this.STC_HUE = STC_HUE; }
    public String getSTKR_PATH() { return STKR_PATH; }
    public void setSTKR_PATH(String STKR_PATH) { this.STKR_PATH = STKR_PATH; }
    public void setXRotateProg(int XRotateProg) { this.XRotateProg = XRotateProg; }
    public void setYRotateProg(int YRotateProg) { this.YRotateProg = YRotateProg; }
    public void setZRotateProg(int ZRotateProg) { this.ZRotateProg = ZRotateProg; }
    public void setScaleProg(int ScaleProg) { this.ScaleProg = ScaleProg; }
    public void setFIELD_ONE(int FIELD_ONE) { this.FIELD_ONE = FIELD_ONE; }
    public String getFIELD_TWO() { return FIELD_TWO; }
    /**
     * FIELD_TWO defaults to "0,0" and is returned exactly as set, with no parsing.
     */
    public void setFIELD_TWO(String FIELD_TWO) { this.FIELD_TWO = FIELD_TWO; }
    public void setFIELD_THREE(String FIELD_THREE) { this.FIELD_THREE = FIELD_THREE; }
    public void setFIELD_FOUR(String FIELD_FOUR) { this.FIELD_FOUR = FIELD_FOUR; }
}
