/*
 * ActiveAndroid table "SaveAmold" holding one saved screen setup: selected position and fragment,
 * an image path, background, time, date and battery colors, and memo text.
 */
package com.lannoren.ActiveAndroid;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "SaveAmold")
public class SaveAmold extends Model {

    @Column(name = "SelectedPos")
    public int SelectedPos;

    @Column(name = "SelectedFragment")
    public int SelectedFragment;

    @Column(name = "ImgPath")
    public String ImgPath;

    @Column(name = "BackgroundColor")
    public int BackgroundColor;
    @Column(name = "TimeColor")
    public int TimeColor;
    @Column(name = "DateColor")
    public int DateColor;
    @Column(name = "BattryColor")
    public int BattryColor;
    @Column(name = "MemoText")
    public String MemoText;

    /**
     * ActiveAndroid builds rows read from the table through a public no-argument constructor, so
     * this must stay.
     */
    public SaveAmold() {

    }

}
