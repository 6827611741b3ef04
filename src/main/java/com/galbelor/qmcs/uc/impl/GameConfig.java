/*
 * Holds the SDK identifiers and options as a lazily built singleton. The first getInstance call
 * creates it with built-in defaults, reads the bundled /assets/uc.data resource and hands the
 * bytes to loadConfig. loadConfig decodes them and overwrites the fields once the leading int
 * equals magic. A missing resource, a read error or a wrong marker leaves the defaults in place.
 */
package com.galbelor.qmcs.uc.impl;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.galbelor.qmcs.uc.api.Encryptor;
import com.galbelor.qmcs.uc.api.ResponseReader;
import com.galbelor.qmcs.uc.api.StringCompare;

/**
 * Game configuration
 * 
 */
public class GameConfig {
	private static GameConfig instance;
	// marker expected at the start of the decoded config
	private static int magic = -1995896575;
	/**
	 * Passed as the debug flag to UCGameSDK.initSDK and printed by InitCallback.
	 */
	public static boolean debugMode = false;
	
	public int cpId = 20087;       // 开发者编号
	public int gameId = 119474;    // 游戏ID
	public int serverId = 1333;    // 默认区服
	/**
	 * SdkManager.initSdk picks landscape for 0 and portrait for any other value.
	 */
	public int orientation = 0;
	public String extraInfo = "";
	public String notifyUrl = "";

	public static GameConfig getInstance() {
		if (instance == null) {
			// Assigned before the config is read, so the getInstance calls inside loadConfig get
			// this same object and do not recurse.
			instance = new GameConfig();
			InputStream configSource = GameConfig.class.getResourceAsStream("/assets/uc.data");
			if (configSource == null) {
				return instance;
			}
			ByteArrayOutputStream buffer = null;

			try {
				buffer = new ByteArrayOutputStream();

				while (true) {
					int read;
					if ((read = configSource.read()) == -1) {
						byte[] configBuffer = buffer.toByteArray();
						buffer.close();
						boolean loaded = loadConfig(configBuffer);
						Log.e(instance.getClass().getSimpleName(), "Load config " + loaded);
						break;
					}

					buffer.write(read);
				}
			} catch (IOException configSourceException) {
				configSourceException.printStackTrace();
			} finally {
				if (configSource != null) {
					try {
						configSource.close();
					} catch (IOException e) {
						;
					}
				}

			}
		}

		return instance;
	}

	private static void log(String msg) {
		StringCompare.log(GameConfig.class.getSimpleName(), msg);
	}

	/**
	 * Load config
	 * 
	 * @param configBuffer
	 * @return whether the config was loaded
	 */
	private static boolean loadConfig(byte[] configBuffer) {
		boolean loaded = false;
		log("loadConfig" + getInstance().orientation);
		if (configBuffer != null) {
			try {
				byte[] decoded = Encryptor.encrypt(configBuffer, 7);
				ResponseReader respReader = new ResponseReader(decoded);
				// Values are read in a fixed order, four ints and then two strings, so the stored
				// data must keep that order.
				if (respReader.readInt() == GameConfig.magic) {
					GameConfig.getInstance().cpId = respReader.readInt();
					log("Load config " + getInstance().cpId);
					GameConfig.getInstance().gameId = respReader.readInt();
					log("Load config " + getInstance().gameId);
					GameConfig.getInstance().serverId = respReader.readInt();
					log("Load config " + getInstance().serverId);
					GameConfig.getInstance().orientation = respReader.readInt();
					log("Load config " + getInstance().orientation);
					GameConfig.getInstance().extraInfo = respReader.readString(2);
					log("Load config " + getInstance().extraInfo);
					GameConfig.getInstance().notifyUrl = respReader.readString(2);
					loaded = true;
				}
			} catch (Throwable e) {
				// A failure such as a short buffer is printed and false is returned, but fields
				// assigned before it keep their new values.
				e.printStackTrace();
			}
		}

		return loaded;
	}
	
	/**
	 * Get login parameters
	 * 
	 * @return
	 */
	public static HashMap getLoginParams() {
		// Keys 1, 2 and 3 hold cpId, gameId and serverId as strings; with the defaults that is
		// 1=20087, 2=119474, 3=1333.
		HashMap params = new HashMap();
		params.put(1, "" + getInstance().cpId);
		params.put(2, "" + getInstance().gameId);
		params.put(3, "" + getInstance().serverId);
		return params;
	}
}
