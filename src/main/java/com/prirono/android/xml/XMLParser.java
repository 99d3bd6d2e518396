/*
 * Turns XML text into objects of a class the caller supplies, using reflection, or extracts one
 * attribute value. Each public method strips comments, points the one shared XmlPullParser at the
 * text with setInput and walks its tokens. It calls one-String-argument setters named "set" plus a
 * tag or attribute name. The parser field is reset on every call, so one instance serves one parse
 * at a time. Pull-parser errors are printed and yield null; reflection errors propagate to the
 * caller.
 */
package com.prirono.android.xml;

import com.prirono.android.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser<T> {

    private XmlPullParser parser;

    /**
     * The parser is namespace-aware, so getName returns the local name without any prefix, and all
     * tag matching uses that name.
     */
    public XMLParser() throws XmlPullParserException {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        parser = factory.newPullParser();
    }

    /**
     * 用於tag沒有指定value, 而是得到host tag當中的某個或復個attribute, 用來作為回傳object的值
     * @param xmlStr    xml內容
     * @param objClass  回傳的物件類別
     */
    public List<?> parseXMLWithPureTagAttr(String xmlStr, Class<?> objClass)
            throws InstantiationException, IllegalAccessException,
            SecurityException, NoSuchMethodException,
            IllegalArgumentException, InvocationTargetException, IOException {

        Reader in = null;
        List<T> result = new ArrayList<T>();

        try {
        		// (?s) lets . cross newlines so multi-line comments are removed, and the lazy .*?
        		// stops at the first "-->" so text between two comments is kept.
        		String tmp = xmlStr.replaceAll("(?s)<!--.*?-->", ""); 
						in = new StringReader(tmp); 
						parser.setInput(in);
						int eventType = parser.getEventType();
						T model = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                String nodeName = null;

                switch (eventType) {

                    case XmlPullParser.START_TAG:

                        nodeName = parser.getName();

                        int count = parser.getAttributeCount();

                        // Tags without attributes neither create a model nor set anything.
                        if (count > 0) {

                            if (model == null) {
                                // objClass needs an accessible no-argument constructor. The same
                                // model is reused by later attributed tags until it is added at
                                // depth 2 or less.
                                model = (T) objClass.newInstance();
                            }

                            for (int i = 0; i < count; i++) {

                                String fieldName = "";
                                Method fieldSet;

                                /* tag超過2層時, 以tag名稱對應setter, 傳入attribute的值 */
                                if (parser.getDepth() > 2) {

                                    fieldName = "set" + Utils.firstLetterToUpperCase(nodeName);
                                    // getDeclaredMethod finds only methods declared on objClass
                                    // itself, and a missing setter throws NoSuchMethodException
                                    // out of this method.
                                    fieldSet = objClass.getDeclaredMethod(fieldName, String.class);
                                    fieldSet.invoke(model, parser.getAttributeValue(i));
                                }
                                /* tag只有2層時, 以attribute名稱對應setter */
                                else {

                                    // In <list><item id="7"/></list>, item is at depth 2 and calls
                                    // setId("7").
                                    String attrName = parser.getAttributeName(i);
                                    nodeName = attrName;
                                    fieldName = "set" + Utils.firstLetterToUpperCase(nodeName);
                                    fieldSet = objClass.getDeclaredMethod(fieldName, String.class);
                                    fieldSet.invoke(model, parser.getAttributeValue(i));
                                }
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        // At an END_TAG, getDepth equals the depth of its start tag, so closing a
                        // depth-2 element (or the root) finishes the current model.
                        if (model != null && parser.getDepth() <= 2) {
                            result.add(model);
                            model = null;
                        }

                        break;
                }

                // nextToken also reports comments, text and whitespace, but only tag events are
                // handled here.
                eventType = parser.nextToken();
            }

            return result;

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        } catch (XmlPullParserException e) {

            e.printStackTrace();

        } finally {

            if (in != null) {
                in.close();
            }
        }

        // Reached only after a caught pull-parser exception.
        return null;
    }


		public List<?> parseXMLWithTagAndText(String xmlStr, Class<?> objClass)
	            throws InstantiationException, IllegalAccessException,
	            SecurityException, NoSuchMethodException,
	            IllegalArgumentException, InvocationTargetException, IOException {

	        Reader in = null;
	        List<T> result = new ArrayList<T>();

	        try {

	        	String tmp = xmlStr.replaceAll("(?s)<!--.*?-->", ""); 
						in = new StringReader(tmp); 
						parser.setInput(in);
						int eventType = parser.getEventType();
						T model = null;
						Method fieldSet = null;                                                

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_TAG:
                    	
                    	// An element named like the simple name of objClass starts a new model,
                    	// e.g. <Item> for class Item.
                    	if (parser.getName().equals(objClass.getSimpleName())) 
                    		model = (T) objClass.newInstance();
                    	else 
                    		if (model != null && parser.getDepth() > 1) {
													// The tag name is used as written, not capitalised:
													// <Title> finds setTitle, but <title> looks for
													// settitle.
													String fieldName = "set" + parser.getName();
						      	    	            fieldSet = objClass.getDeclaredMethod(fieldName, String.class);
                    		}
                    	
                        break;

                    case XmlPullParser.END_TAG:
                    	
                    	// Only the closing tag of the objClass element adds the model; closing
                    	// field tags leave it open.
                    	if (model != null && parser.getName().equals(objClass.getSimpleName())) {
                    		result.add(model);
                    		model = null;
                    		fieldSet = null;
                    	}
                    	
                        break;
                        
                    // The pending setter takes the first text or CDATA token after its start tag
                    // and is then cleared. Text split by an entity reference therefore passes only
                    // its first part.
                    case XmlPullParser.CDSECT:
                    	if (fieldSet != null) {
                        	fieldSet.invoke(model, parser.getText());
                        	fieldSet = null;
            			}
                    	break;
                        
                    case XmlPullParser.TEXT:
                    	if (fieldSet != null) {
                        	fieldSet.invoke(model, parser.getText());
                        	fieldSet = null;
            			}
                    	break;                    	
                }

                eventType = parser.nextToken();
            }
            
         	        	
	          return result;
	
	        } catch (UnsupportedEncodingException e) {
	
	            e.printStackTrace();
	
	        } catch (XmlPullParserException e) {
	
	            e.printStackTrace();
	
	        } finally {
	
	            if (in != null) {
	                in.close();
	            }
	        }
	
	        return null;
	    }
    
    /**
     * 用於取得某tag的某attribute的值
     * @param xmlStr        xml內容
     * @param tag           指定的xml tag name
     * @param specialAttr   指定的xml attribute name
     * @return   回傳指定的xml attribute值
     */
    public String getSpecificXMLContent(String xmlStr, String tag, String specialAttr)
            throws IOException {

        InputStream is = null;

        String result = null;

        try {
        		String tmp = xmlStr.replaceAll("(?s)<!--.*?-->", ""); 
						is = new ByteArrayInputStream(tmp.getBytes("UTF-8"));
						
						parser.setInput(is, "UTF-8");
						int eventType = parser.getEventType();

						// Stops as soon as result is set, so the first matching attribute on the
						// first matching tag wins.
						while (eventType != XmlPullParser.END_DOCUMENT && result == null) {

                // getName is read for every event but compared only on START_TAG.
                String tagName = parser.getName();

                switch (eventType) {

                    case XmlPullParser.START_TAG:

                        if (tagName.equals(tag)) {

                            int count = parser.getAttributeCount();

                            for (int i = 0; i < count; i++) {
                            	
                            	String attrName = parser.getAttributeName(i);
                            	
                    			if (attrName.equals(specialAttr)) {

						            result = parser.getAttributeValue(i);
						            // Leaves only the for loop; the while condition then ends the
						            // walk.
						            break;
						           
						        }
                            }
                        }

                        break;
                }

                eventType = parser.nextToken();
            }

            return result;



        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        } catch (XmlPullParserException e) {

            e.printStackTrace();

        } finally {

            if (is != null) {
                is.close();
            }
        }

        // null when no tag carries the attribute or a pull-parser exception was caught.
        return result;
    }
}
