package com.melbera.photo.lab.animations.effect.editor.model;

/**
 * An entry of ModelOptionsResponse's "ReportData" list. No code reads any member of it, so Gson
 * fills no field here.
 */
public class OptionModel {
}
