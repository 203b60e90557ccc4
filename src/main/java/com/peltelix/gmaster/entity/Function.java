/*
 * An immutable tile value made of a function code, an icon id and a name. writeToParcel and the
 * Parcel constructor handle the fields in the same order, code, pic, name. Changing one side
 * without the other would read values into the wrong fields.
 */
package com.peltelix.gmaster.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tile of the main screen's function grid: the server's function code, the icon drawable id
 * and the name. Parcelable so a list can come back in an Intent; the list is also cached in prefs
 * as JSON.
 */
public class Function implements Parcelable {

    private int code;
    private int pic;
    private String name;

    public Function(int code, int pic, String name) {
        this.code = code;
        this.pic = pic;
        this.name = name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected Function(Parcel in) {
        code = in.readInt();
        pic = in.readInt();
        name = in.readString();
    }

    public static final Creator<Function> CREATOR = new Creator<Function>() {
        @Override
        public Function createFromParcel(Parcel in) {
            return new Function(in);
        }

        @Override
        public Function[] newArray(int size) {
            return new Function[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(pic);
        dest.writeString(name);
    }

    public int getCode() {
        return code;
    }

    /**
     * The icon as a drawable resource id.
     */
    public int getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }
}
