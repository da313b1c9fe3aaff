/*
 * Carries a numeric code, a message and a Serializable result, both as an Android Parcelable and
 * through Java serialization. writeToParcel writes each field as a 1 or 0 presence flag followed
 * by its value, and the private parcel constructor reads them back in the same order, so the two
 * must change together.
 */
package com.draradex.locationengine.apklib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Status implements Parcelable, Serializable {
    
    /**
     * Serial version UID for serialization.
     */
    private static final long serialVersionUID = 8400287216778960713L;
    
    /**
     * Creator for parcelable implementation.
     */
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        
        @Override
        public Status createFromParcel(Parcel in) {
            
            return new Status(in);
        }
        
        @Override
        public Status[] newArray(int size) {
            
            return new Status[size];
        }
    };
    
    /**
     * -1 marks an unset code; a Status whose code is -1 is parcelled with flag 0 and reads back as
     * -1 from this initializer.
     */
    int code = -1;
    
    String message;
    
    Serializable result;
    
    public Status() {
        
        // do nothing
    }
    
    private Status(Parcel in) {
        
        // A 0 flag leaves the field at its initial value: code stays -1, message and result stay
        // null.
        if (in.readInt() == 1) {
            code = in.readInt();
        }
        if (in.readInt() == 1) {
            message = in.readString();
        }
        if (in.readInt() == 1) {
            result = in.readSerializable();
        }
    }
    
    @Override
    public int describeContents() {
        
        return 0;
    }
    
    public int getCode() {
        
        return code;
    }
    
    public String getMessage() {
        
        return message;
    }
    
    public Serializable getResult() {
        
        return result;
    }
    
    public void setCode(int code) {
        
        this.code = code;
    }
    
    public void setMessage(String message) {
        
        this.message = message;
    }
    
    public void setResult(Serializable result) {
        
        this.result = result;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        // Only a code other than -1 is written, so setting the code to -1 is the same as never
        // setting it.
        if (code != -1) {
            dest.writeInt(1);
            dest.writeInt(code);
        } else {
            dest.writeInt(0);
        }
        
        if (message != null) {
            dest.writeInt(1);
            dest.writeString(message);
        } else {
            dest.writeInt(0);
        }
        
        if (result != null) {
            dest.writeInt(1);
            // The result travels with Java serialization inside the parcel, so its whole object
            // graph must be Serializable.
            dest.writeSerializable(result);
        } else {
            dest.writeInt(0);
        }
    }
}
