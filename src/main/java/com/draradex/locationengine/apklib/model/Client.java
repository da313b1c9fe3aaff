/*
 * Holds a client's package name, receiver class, type and string tags, and carries them both as an
 * Android Parcelable and through Java serialization. For a parcel, writeToParcel writes each
 * nullable field as a 1 or 0 presence flag followed by its value, and the private constructor
 * reads them back in that same order, with tag pairs last. Tags are read and taken out with getTag
 * and removeTag, and the typed variants parse the text and fall back to a default. getKey builds a
 * ClientKey from type and package name and keeps it for later calls.
 */
package com.draradex.locationengine.apklib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Client implements Parcelable, Serializable {
    
    /**
     * Serial version UID for serialization.
     */
    private static final long serialVersionUID = 2316371516137293975L;
    
    /**
     * Creator for parcelable implementation.
     */
    public static final Creator<Client> CREATOR = new Creator<Client>() {
        
        @Override
        public Client createFromParcel(Parcel in) {
            
            return new Client(in);
        }
        
        @Override
        public Client[] newArray(int size) {
            
            return new Client[size];
        }
    };
    
    ClientKey key;
    
    String packageName;
    
    String receiverClass;
    
    Map<String, String> tags;
    
    String type;
    
    public Client() {
        
        // do nothing
    }
    
    private Client(Parcel in) {
        
        // Reads must follow the order writeToParcel uses: package name, receiver class, then the
        // tags flag.
        if (in.readInt() == 1) {
            packageName = in.readString();
        }
        if (in.readInt() == 1) {
            receiverClass = in.readString();
        }
        if (in.readInt() == 1) {
            tags = new HashMap<String, String>();
            
            // tag entries are read as key/value pairs until the end of the parcel
            while (in.dataPosition() < in.dataSize()) {
                tags.put(in.readString(), in.readString());
            }
        }
    }
    
    @Override
    public int describeContents() {
        
        return 0;
    }
    
    @Override
    public boolean equals(Object object) {
        
        // Equality compares the toString text, so two clients match when package name, receiver
        // class and tags print the same; type and the cached key are not part of that text.
        return object instanceof Client && toString().equals(object.toString());
    }
    
    /**
     * Returns the default when the tag is absent, blank or unparsable: "2.5" gives 2.5, "abc"
     * gives the default.
     */
    public double getDoubleTag(String tag, double defaultValue) {
        
        final String value = getTag(tag);
        double answer = defaultValue;
        
        if (value != null && value.trim().length() > 0) {
            try {
                answer = Double.parseDouble(value);
            } catch (NumberFormatException nfe) {
                
                // ignore
            }
        }
        
        return answer;
    }
    
    /**
     * Integer.parseInt does not accept surrounding spaces, so a value of " 7" passes the blank
     * check but yields the default.
     */
    public int getIntTag(String tag, int defaultValue) {
        
        final String value = getTag(tag);
        int answer = defaultValue;
        
        if (value != null && value.trim().length() > 0) {
            try {
                answer = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                
                // ignore
            }
        }
        
        return answer;
    }
    
    /**
     * The key is built once and then cached, so calling setType or setPackageName afterwards does
     * not change what this returns.
     */
    public ClientKey getKey() {
        
        if (key == null) {
            if (type == null) {
                throw new NullPointerException("type");
            }
            
            // A blank package name such as "  " is rejected here just like null.
            if (packageName == null || packageName.trim().length() == 0) {
                throw new NullPointerException("packageName");
            }
            
            key = new ClientKey(type, packageName);
        }
        
        return key;
    }
    
    public String getPackageName() {
        
        return packageName;
    }
    
    public String getReceiverClass() {
        
        return receiverClass;
    }
    
    public String getTag(String tag) {
        
        String answer = null;
        
        if (tags != null) {
            answer = tags.get(tag);
        }
        
        return answer;
    }
    
    public Map<String, String> getTags() {
        
        return tags;
    }
    
    public String getType() {
        
        return type;
    }
    
    @Override
    public int hashCode() {
        
        // Uses the same toString text as equals, so equal clients always have equal hash codes.
        return toString().hashCode();
    }
    
    public void putTag(String tag, String value) {
        
        // The map is created on first use, so a client with no tags keeps tags null.
        if (tags == null) {
            tags = new HashMap<String, String>();
        }
        
        tags.put(tag, value);
    }
    
    /**
     * The entry is removed even when its value can't be parsed and the default is returned.
     */
    public double removeDoubleTag(String tag, double defaultValue) {
        
        final String value = removeTag(tag);
        double answer = defaultValue;
        
        if (value != null && value.trim().length() > 0) {
            try {
                answer = Double.parseDouble(value);
            } catch (NumberFormatException nfe) {
                
                // ignore
            }
        }
        
        return answer;
    }
    
    public int removeIntTag(String tag, int defaultValue) {
        
        final String value = removeTag(tag);
        int answer = defaultValue;
        
        if (value != null && value.trim().length() > 0) {
            try {
                answer = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                
                // ignore
            }
        }
        
        return answer;
    }
    
    public String removeTag(String tag) {
        
        String answer = null;
        
        if (tags != null) {
            answer = tags.remove(tag);
        }
        
        return answer;
    }
    
    public void setPackageName(String packageName) {
        
        this.packageName = packageName;
    }
    
    public void setReceiverClass(String receiverClass) {
        
        this.receiverClass = receiverClass;
    }
    
    /**
     * Keeps the caller's map itself, so later putTag and removeTag calls change that same map.
     */
    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }
    
    public void setType(String type) {
        
        this.type = type;
    }
    
    @Override
    public String toString() {
        
        StringBuilder sb = new StringBuilder();
        
        sb.append("Client{");
        sb.append("packageName='").append(packageName).append("\'");
        sb.append(", receiverClass='").append(receiverClass).append("\'");
        sb.append(", tags=").append(tags);
        sb.append('}');
        
        return sb.toString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        // Each field gets a presence flag so the reader can tell null from a value; type is not
        // written.
        if (packageName != null) {
            dest.writeInt(1);
            dest.writeString(packageName);
        } else {
            dest.writeInt(0);
        }
        
        if (receiverClass != null) {
            dest.writeInt(1);
            dest.writeString(receiverClass);
        } else {
            dest.writeInt(0);
        }
        
        if (tags != null) {
            dest.writeInt(1);
            // Entries with null or blank values are skipped, so they are gone after a round trip;
            // a map with no kept entries still writes flag 1 and reads back as an empty map.
            Iterator<String> i = tags.keySet().iterator();
            while (i.hasNext()) {
                final String tag = i.next();
                final String value = tags.get(tag);
                
                if (value != null && value.trim().length() > 0) { // only put non-empty values
                    dest.writeString(tag);
                    dest.writeString(value);
                }
            }
        } else {
            dest.writeInt(0);
        }
    }
}
