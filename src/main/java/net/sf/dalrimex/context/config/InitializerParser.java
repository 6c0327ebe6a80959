/*
 * Reads an XML configuration into a list of objects using Commons Digester, with the matching
 * rules loaded from the InitializerRule.xml resource beside this class. The path-based parse opens
 * the file and hands the stream to the stream-based parse. That method pushes an empty list as the
 * Digester root, so the rules have somewhere to add objects, and returns that list.
 */
package net.sf.dalrimex.context.config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.xml.sax.InputSource;

public class InitializerParser {
	public List parse(String xmlFile) throws Exception{
		InputStream in = new FileInputStream(xmlFile);
		List result = null;
		try{
			result = parse(in);
		}finally{
			// Closing in finally releases the file even when parsing throws, and the parse
			// exception still reaches the caller.
			in.close();
		}
		return result;
			
	}
	
	public List parse(InputStream in) throws Exception{
		List inits = new ArrayList();
		Digester digester = null;
		try{
			InputSource is = new InputSource(this.getClass().getResourceAsStream("InitializerRule.xml"));
			digester =  DigesterLoader.createDigester(is);
			
		}catch(Exception exc){
			throw new Exception( getParsingErrorMsg(exc, "net/sf/dalrimex/context/config/InitializerRule.xml"), exc);			
		} 
		// The list must be on the stack before parse so rules acting on the root have a target.
		digester.push(inits);
		try{
			digester.parse(in);
		}catch(Exception exc){
			throw new Exception( getParsingErrorMsg(exc, "/WEB-INF/jlue.xml"), exc);	
		}
		return inits;		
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
