// Stand-in for the GCM client (play-services-gcm): the token scope that is called.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
