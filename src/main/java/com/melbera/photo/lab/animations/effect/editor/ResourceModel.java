/*
 * Holds a single photo URL string behind a plain setter and getter.
 */
package com.melbera.photo.lab.animations.effect.editor;

public class ResourceModel {
String  photourl;

    public void setphotourl(String photourl) {
        this.photourl = photourl;
    }
    public String getphotourl() {
        return photourl;
    }
}
