package com.cyvotia.app471412.cache.store;

import android.content.Context;

import com.cyvotia.app471412.util.ByteCodec;
import com.cyvotia.app471412.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Implementation of Persistable that ultimately stores and reads from a file
 * 
 *
 */
public abstract class FilePersistable extends AbstractPersistable {
	
	/**
	 * Return the output stream with which to write data to
	 */
	protected abstract OutputStream openOutputStream(Context ctx)
		throws FileNotFoundException;
	
	/**
	 * Return the input stream from which to read data from
	 */
	protected abstract InputStream openInputStream(Context ctx)
		throws FileNotFoundException;
	
	/**
	 * Reads a key value map from the persisted file
	 * 
	 */
	public boolean restore(Context ctx) throws IOException {

		InputStream in = null;
		boolean ok = true;
		try {
			in = openInputStream(ctx);
			// A null stream means there is nothing to read.
			if (in == null) {
				return false;
			}

			Map m = new HashMap();
			// read from disk
			for (String s : StreamUtil.readLines(in, "UTF-8")) {
				String[] kv = s.split(":");
				m.put(ByteCodec.decodeToString(kv[0]), ByteCodec.decodeToString(kv[1]));
			}
			
			// send to component
			fromMap(m);
		} finally {
			if (in != null) {
				in.close();
			}
		}
		
		// Stays true. A failed read throws instead of returning false.
		return ok;
	}
	
	
	/**
	 * Write the key value pairs as returned by toMap() to file
	 */
	public boolean save(Context ctx) throws IOException {

		OutputStream out = null;
		try {
			out = openOutputStream(ctx);
			
			Map<String, String> map = toMap();
			
			for (String key : map.keySet()) {
				String value = map.get(key);
				// Null values are skipped, so fromMap sees those keys as absent.
				if (value != null) {
			        // store the key and value composite encoded
					out.write(ByteCodec.encodeBytes(key.getBytes()));
					out.write(":".getBytes());
					out.write(ByteCodec.encodeBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			
			out.flush();
			
		} finally {
			if (out != null) {
				out.close();
			}
		}
		
		return true;
	}


}
