package com.selnonia.generic.myaccountlibrary;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * This class hold the logic for convertion Java classes to JSON and JSON to Java classes.
 * This has been done using FASTER XML (Jackson).
 * */
public class Util {

	/**
	 * Shared mapper; unlike the one in the retry service it keeps failing on unknown properties.
	 */
	private static ObjectMapper mapper = new ObjectMapper();
	private static JsonFactory jsonFactory = new JsonFactory();
	/**
	 * Returns Object, so callers must cast to the requested class.
	 */
	public static <T> Object  fromJson(String json, Class<T> classToLoadDataFor) throws JsonParseException, 
	JsonMappingException, IOException{
		return mapper.readValue(json, classToLoadDataFor);
	}
	
	public static String toJson(Object object) throws JsonGenerationException, JsonMappingException, IOException{
		StringWriter stringWriter = new StringWriter();
		JsonGenerator generator = jsonFactory.createGenerator(stringWriter);
		mapper.writeValue(generator, object);
		return stringWriter.toString();
	}
	
	/**
	 * @param is The InputStream
	 * @return The string
	 * @throws Exception
	 */
	public static String streamToString(InputStream is) throws Exception {
		// Reads in 64 KB chunks, i.e. 65536 bytes.
		BufferedInputStream bis = new BufferedInputStream(is);
		byte[] contents = new byte[1024 * 64];
		int bytesRead = 0;
		StringBuilder sb = new StringBuilder();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((bytesRead = bis.read(contents)) != -1) {
			// Chunks are collected as bytes and decoded once with the platform charset,
			// so a multi-byte character split across a chunk boundary stays intact.
			bos.write(contents, 0, bytesRead);
		}
		sb.append(bos.toString());
		// Closed only on success; a read exception leaves the stream open.
		is.close();
		return sb.toString();
	}
}
