/*
 * Public data for one selectable image option: title, images, id, count and display flags, with
 * defaults for an active row that has no minus button.
 */
package com.velrania.counterpoint.ui;

public class ImageRowOption {
    public String title;
    public String imageURL;
    public String minusImageURL;
    public Long optionId;
    public Integer value = 0;
    public Boolean isInactive = false;
    public Boolean showMinusButton = false;
    public String minusButtonText = null;
    public Boolean showMinusButtonText = false;
    public Boolean showValues = true;
}
