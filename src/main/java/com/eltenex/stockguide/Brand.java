/*
 * Plain data holder for one brand; every field starts empty or zero.
 */
package com.eltenex.stockguide;

public class Brand {

    public String brandName = "";
    public String brandImage = "";
    public String brandURL = "";
    public String brandAtaGlance = "";
    public String brandBottomBarColor = "";
    public Integer brandID = 0;

}
