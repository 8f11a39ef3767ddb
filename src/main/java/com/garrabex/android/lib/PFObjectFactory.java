package com.garrabex.android.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.garrabex.android.lib.a.g;
import com.garrabex.android.lib.a.i;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 这个类 生成 PFView 和PFAsset 实例
 */
public class PFObjectFactory
{
    /**
     *init assets object
     *
     * @param context context used to create the asset
     * @param url the URI of the image or video to show
     * @param observer observer registered with the asset
     * @return PFAsset
     */
    public static PFAsset assetFromUri(Context context, Uri url, PFAssetObserver observer)
    {
        g asset = new g(context, url);
        asset.a(observer);
        return asset;
    }

    /**
     * @param activity activity used to create the asset
     * @param url the URL of the image or video to show
     * @param observer observer registered with the asset
     * @return PFAsset
     */
    public static PFAsset assetFromUrl(Activity activity, String url, PFAssetObserver observer)
    {
        g asset = new g(activity, url);
        asset.a(observer);
        return asset;
    }

    /**
     * Checks if there's a cached copy of the asset in the app's data directory
     *
     * @param activity activity whose package data directory is checked
     * @param url url or different resource id to check
     * @return boolean
     */
    public static boolean assetFromUrlExists(Activity activity, String url)  {
        PackageManager m = activity.getPackageManager();
        String s = activity.getPackageName();
        try {
            PackageInfo p = m.getPackageInfo(s, 0);
            s = p.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("yourtag", "Error Package name not found ", e);
        }

        // The cached file name is the 32-digit hex MD5 of url plus ".mp4", inside the app's data
        // directory. If the package lookup failed, s is still the package name and the path is
        // built from that instead.
        s = s +"/"+ getMd5Hash(url)+".mp4";
        Log.i("info",s);
        File fileObj = new File(s);
        return fileObj.exists();
    }


    /**
     * creates an MD5 Hash String
     *
     * @param s url or different resource id to convert to md5
     * @return md5 string
     */

    private static String getMd5Hash(String s)  {
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes is called without a charset, so the hash depends on the default charset.
            byte[] messageDigest = md.digest(s.getBytes());
            // Signum 1 reads the digest as non-negative, so the hex string never has a minus sign.
            BigInteger number = new BigInteger(1, messageDigest);
            md5 = number.toString(16);

            // toString(16) drops leading zeros, but MD5 gives 16 bytes, which is 32 hex digits. A
            // digest starting with byte 0x0a yields 31 digits, and one "0" is prepended.
            while (md5.length() < 32)
                md5 = "0" + md5;

        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getLocalizedMessage());
        }
        return md5;
    }



    /**
     * 返回一个PFView实例。
     *
     * @param activity activity used to create the view
     * @return PFView
     */
    public static PFView view(Activity activity)
    {
        return new i(activity);
    }
}
