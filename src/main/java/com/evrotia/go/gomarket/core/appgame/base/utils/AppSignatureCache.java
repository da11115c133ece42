/*
 * Caches, per package, a hash of its signing certificate's public key in the appsignature
 * preferences. getSignature serves the stored value and computes it through fetchSignature only
 * when it is empty. resetSignature stores an empty string so the next getSignature recomputes, and
 * clearAll wipes every package.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.evrotia.go.gomarket.core.appgame.gostore.net.request.CertificateKeyFormatter;
import com.evrotia.go.gomarket.core.utils.AppInfoItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class AppSignatureCache {
	
	private static final String APPSIGNATURE = "appsignature";

	/**
	 * Refetches every package regardless of what is stored; list entries must be AppInfoItem.
	 */
	public static void cacheAll(Context context, List appInfoList) {
		String ID = "";
		for (Object object : appInfoList) {
			ID = ((AppInfoItem) object).packageName;
			fetchSignature(context, ID);
		}
	}

	public static String fetchSignature(Context context, String packagename) {
		String key = readSignatureHash(context.getPackageManager(), packagename);
		storeSignature(context, packagename, key);
		return key;
	}

	public static String getSignature(Context context, String packagename) {
		String key = PrefsUtil.getString2(context, APPSIGNATURE, packagename);
		if (TextUtils.isEmpty(key)) {
			return fetchSignature(context, packagename);
		}
		return key;
	}

	public static boolean resetSignature(Context context, String packagename) {
		return storeSignature(context, packagename, "");
	}

	/**
	 * Removes all
	 * 
	 * @param context
	 * @return
	 */
	public static boolean clearAll(Context context) {
		// Removes every stored signature at once.
		return PrefsUtil.clearPrefs(context, APPSIGNATURE);
	}

	private static boolean storeSignature(Context context, String packagename,
			String key) {
		return PrefsUtil.putString3(context, APPSIGNATURE, packagename, key);
	}

	private static String readSignatureHash(PackageManager packageManager,
			String packagename) {
		InputStream input = null;
		String hash = null;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packagename, PackageManager.GET_SIGNATURES);
			// Only the first signer's certificate is read.
			byte[] rawCert = packageInfo.signatures[0].toByteArray();
			input = new ByteArrayInputStream(rawCert);
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			X509Certificate x509Certificate = (X509Certificate) factory.generateCertificate(input);
			PublicKey publicKey = x509Certificate.getPublicKey();
			// Parse the key string; the result is unused, but a malformed string
			// makes this throw and the hash stays null
			String keyHash = publicKey.toString();
			String algorBase = "";
			String keyAlgor = "";
			// The key text is scanned for DSA's y value or, otherwise, the RSA modulus. The marker
			// differs by platform level: from SDK 16 it is 'modulus=' ending at a comma, before
			// that 'modulus: ' ending at a newline.
			if (keyHash.indexOf("DSA Public Key") > -1) {
				algorBase = "y:";
				// One extra character after the marker is skipped as well.
				keyAlgor = keyHash.substring(keyHash.indexOf(algorBase)
						+ algorBase.length() + 1);
			} else {
				algorBase = "modulus: ";
				String separator = "\n";
				if (Build.VERSION.SDK_INT >= 16) {
					algorBase = "modulus=";
					separator = ",";
				}
				int start = keyHash.indexOf(algorBase);
				if (start > -1) {
					int end = keyHash.indexOf(separator, start);
					keyAlgor = keyHash.substring(start + algorBase.length() + 1, end);
				}
			}
			// The hash uses the key's encoded bytes, not the text parsed above: they are
			// Base64-encoded without line breaks and passed to CertificateKeyFormatter.md5.
			hash = Base64.encodeToString(x509Certificate.getPublicKey().getEncoded(),
							Base64.NO_WRAP);
			hash = CertificateKeyFormatter.md5(hash);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hash;
	}
}
