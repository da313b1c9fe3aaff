/*
 * Pairs a client type with a package name, as built by Client.getKey. equals and hashCode both go
 * through toString, so two keys match exactly when both fields print the same text, including when
 * both are null.
 */
package com.draradex.locationengine.apklib.model;

import java.io.Serializable;

public class ClientKey implements Serializable {
    
    /**
     * Serial version UID for serialization.
     */
    private static final long serialVersionUID = 7965436785924589335L;
    
    final String packageName;
    
    final String type;
    
    public ClientKey(String type, String packageName) {
        
        this.type = type;
        this.packageName = packageName;
    }
    
    @Override
    public boolean equals(Object object) {
        
        boolean answer = false;
        
        // A null or any non-ClientKey object falls through and gives false.
        if (object instanceof ClientKey) {
            final ClientKey clientKey = (ClientKey) object;
            answer = toString().equals(clientKey.toString());
        }
        
        return answer;
    }
    
    public String getPackageName() {
        
        return packageName;
    }
    
    public String getType() {
        
        return type;
    }
    
    @Override
    public int hashCode() {
        
        // Hashing the toString text keeps hashCode in step with equals.
        return toString().hashCode();
    }
    
    @Override
    public String toString() {
        
        StringBuilder sb = new StringBuilder();
        
        sb.append("ClientKey{");
        sb.append("type=").append(type);
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append('}');
        
        return sb.toString();
    }
}
