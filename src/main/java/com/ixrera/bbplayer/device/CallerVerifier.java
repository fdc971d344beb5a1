/*
 * Gates Binder calls to a service. A caller passes when it runs under this process's own uid, or
 * when its uid equals the installed uid of a listed package and some package under that uid
 * carries one of two embedded signing certificates. isAllowedCaller is the entry point. The
 * package loop checks signatures only after a uid match. Both steps read Binder.getCallingUid, so
 * they must run on the thread serving the incoming call.
 */
package com.ixrera.bbplayer.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Process;

import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether the current Binder caller may use this service by comparing the caller's uid
 * with the installed uids of a fixed package list and checking the caller's signing certificate.
 */
public class CallerVerifier {

	public static final String broadcastPackage = "com.tencent.mtt.broadcast";
	private static final String qbxPackage = "com.tencent.qbx";
	private static final String mttPackage = "com.tencent.mtt";
	private static final String tencentCertHex = "308201f730820160a00302010202045024c9ed300d06092a864886f70d01010505003040310b300906035504061302434e3110300e060355040a130754454e43454e54310d300b060355040b13046d6270643110300e0603550403130774656e63656e74301e170d3132303831303038343432395a170d3339313232373038343432395a3040310b300906035504061302434e3110300e060355040a130754454e43454e54310d300b060355040b13046d6270643110300e0603550403130774656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100a617b39f95de59e85dc80663c13157dcde1e0659267e7bb5aa94e383b7c2d021d5f725671f929407ba8f41b38a9fa43b2474ad5501159e655ba427ffcc0e73bb650f451f607756873575e5059e77216e7f75b709c7e698d312e4036965ce87d1d48d737c1549e9a3d84b2b7b277c60ebb64df0c2f4e355e0e019c5dc1d5288bf0203010001300d06092a864886f70d01010505000381810049bf487b2a700620427b0397004aa989222c0ea0bc7d68a8f90f175ba560d368de37bcba9f9bea67be06715887625369bbb55a4637b65398637e2df52ac7ac8138547037930cee799b19fdc787e807492e9fa261c7c0caefb82088243c1a1945839f3a0b4b935cc23cc319878d74f024233ea1bbfb47e8a9a63acc40587f0fee";
	private static final String secondCertHex = "3082023f308201a8a00302010202044c46914a300d06092a864886f70d01010505003064310b30090603550406130238363110300e060355040813074265696a696e673110300e060355040713074265696a696e673110300e060355040a130754656e63656e74310c300a060355040b13035753443111300f0603550403130873616d75656c6d6f301e170d3130303732313036313835305a170d3430303731333036313835305a3064310b30090603550406130238363110300e060355040813074265696a696e673110300e060355040713074265696a696e673110300e060355040a130754656e63656e74310c300a060355040b13035753443111300f0603550403130873616d75656c6d6f30819f300d06092a864886f70d010101050003818d0030818902818100c209077044bd0d63ea00ede5b839914cabcc912a87f0f8b390877e0f7a2583f0d5933443c40431c35a4433bc4c965800141961adc44c9625b1d321385221fd097e5bdc2f44a1840d643ab59dc070cf6c4b4b4d98bed5cbb8046e0a7078ae134da107cdf2bfc9b440fe5cb2f7549b44b73202cc6f7c2c55b8cfb0d333a021f01f0203010001300d06092a864886f70d010105050003818100b007db9922774ef4ccfee81ba514a8d57c410257e7a2eba64bfa17c9e690da08106d32f637ac41fbc9f205176c71bde238c872c3ee2f8313502bee44c80288ea4ef377a6f2cdfe4d3653c145c4acfedbfbadea23b559d41980cc3cdd35d79a68240693739aabf5c5ed26148756cf88264226de394c8a24ac35b712b120d4d23a";
	/**
	 * Each Signature is built from the hex text of an encoded certificate, and equals later
	 * compares those bytes with an installed package's certificates.
	 */
	private static final Signature tencentSignature = new Signature(tencentCertHex);
	private static final Signature secondSignature = new Signature(secondCertHex);
	private static final String TAG = "AccessPermissionUtils";

	/**
	 * Only these names have their uid compared, and the loop stops at the first one that matches.
	 */
	private static List<String> allowedPackages = new ArrayList<String>();
	private static List<Signature> allowedSignatures;

	static{
		allowedPackages.add(mttPackage);
		allowedPackages.add(qbxPackage);

		allowedSignatures = new ArrayList<Signature>();
		allowedSignatures.add(secondSignature);
		allowedSignatures.add(tencentSignature);
	}

	public static boolean isAllowedCaller(Context service) {
		return isAllowedPackageUid(service);
	}
	
	private static boolean isAllowedPackageUid(Context service){
		boolean ret = false;
		int allowUid = 0;
		// Example: a caller whose uid equals the second listed package's uid fails the comparison
		// on the first pass, then matches on the second pass and goes on to the certificate check.
		for(String packageName : allowedPackages){
			final int callingUid = Binder.getCallingUid();
			// calls from this app's own process are always trusted
			if (callingUid == Process.myUid() && Process.supportsProcesses()) {
				ret = true;
				break;
			}
			// A listed package that is not installed throws NameNotFoundException; the trace is
			// printed and the loop moves on to the next name, so ret stays false if no name
			// matches.
			try {
				allowUid = service.getPackageManager().getApplicationInfo(packageName, 0).uid;
				if(callingUid == allowUid && hasAllowedSignature(service)){
					ret = true;
					break;
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	//checked for callers matched by package uid
	private static boolean hasAllowedSignature(Context service){
		int callingUid = Binder.getCallingUid();
		int myUid = android.os.Process.myUid();
		LogUtils.d(TAG, ">>>> calling uid: " + callingUid);
		LogUtils.d(TAG, ">>>> my uid: " + myUid);
		boolean ret = false;
		PackageManager pm = service.getPackageManager();
		String[] packages = pm.getPackagesForUid(callingUid);
		
		// No package for the uid, or an empty array, leaves nothing to check, so the caller is
		// rejected.
		if(null == packages || packages.length < 1)
			return ret;
		// The try wraps the whole loop, so one package whose info cannot be found ends the scan
		// and returns whatever ret holds at that point.
		try{
			for(String packageName : packages){
				LogUtils.d(TAG, "packages for uid: " + packageName);
				PackageInfo pinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				Signature signatures[] = null;
				if(null != pinfo){
					signatures = pinfo.signatures;
				}
				// Packages whose info or signature array is null are skipped rather than rejected.
				if(null == signatures)
					continue;
				for(Signature sig : signatures){
					LogUtils.d(TAG, "package signatures: " + sig);
					for(Signature allowedSig : allowedSignatures){
						if(allowedSig.equals(sig)){
							ret = true;
							break;
						}
					}
					// The inner break only leaves the allowed-signature loop, and this one leaves
					// the signature loop; the package loop keeps going, but ret is only ever set
					// to true.
					if(ret)
						break;
				}
			}
		}catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
