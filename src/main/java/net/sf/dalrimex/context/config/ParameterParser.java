/*
 * Collects name/value pairs from jlue/parameters/parameter elements into a HashMap using Commons
 * Digester. The path-based parse opens the file, delegates to the stream parse and closes the file
 * afterwards.
 */
package net.sf.dalrimex.context.config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.digester.Digester;

public class ParameterParser {
	public Map parse(String xmlFile) throws Exception{
		InputStream in = new FileInputStream(xmlFile);
		Map result = null;
		try{
			result = parse(in);
		}finally{
			in.close();
		}
		return result;
			
	}
	
	public Map parse(InputStream in)throws Exception{
		Map parameters = new HashMap();
		Digester digester = new Digester();
		digester.push(parameters);		
		// Each parameter element calls put on the map, with the texts of its name and value
		// children as arguments 0 and 1. For name "a" and value "1", the map gets a -> "1". A
		// repeated name replaces the earlier value.
		digester.addCallMethod("jlue/parameters/parameter", "put", 2);
		digester.addCallParam("jlue/parameters/parameter/name", 0);
		digester.addCallParam("jlue/parameters/parameter/value", 1);
		try{
			digester.parse(in);
		}catch(Exception exc){
			// Digester failures come out unchecked, wrapped with a message naming the file.
			throw new RuntimeException(getParsingErrorMsg(exc, "/WEB-INF/jlue.xml"), exc);	
		}
		return parameters;
	}
	
	String getParsingErrorMsg(Exception exc, String fileName){
		return (new StringBuffer()
			.append("When parsing the configuration of Parameters has failured.\r\n")
			.append("The file of configuration located: ")
			.append(fileName)
			.append(".")
			.append("Cause by: ")
			.append(exc))
			.toString();		
	}
}
