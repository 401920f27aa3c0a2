/*
 * Posts the player's score to a remote ranking service over HTTPS as a hand-built XML request,
 * then SAX-parses the XML reply into the shared static recvDatas array. Player values and locally
 * stored rankings come from native methods. The global and country send methods differ only in the
 * type attribute of the request header; each one resets recvDatas, tries openConnectionAndParse up
 * to six times and logs every slot. RankingDataRecvHandler writes into recvDatas at the slot given
 * by the static iRank, so the array must be allocated before parsing starts. getLocalRankingDatas
 * also replaces recvDatas, so getRecivedRankingDatas returns whichever of these ran last.
 */
package com.daldavel.sliceit.ranking;

import android.util.Log;

import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HubRankingManager {

	/**
	 * Carries one request's parameters. It is an inner class so its XML builders can call the
	 * outer header, version and footer methods.
	 */
	public class SendData
	{
		public int score;
		public int stage;
		public String uid;
		public String did;
		public int gameIndex;
		public String sessionKey;
		
		SendData(int pScore, int pStage, String pUid, String pDid, int pGameIndex, String pSessionKey)
		{
			score = pScore;
			stage = pStage;
			uid = pUid;
			did = pDid;
			gameIndex = pGameIndex;
			sessionKey = pSessionKey;
		}
		
		/**
		 * Overwrites all six fields exactly as the constructor does, so one instance can be reused
		 * for another request.
		 */
		public void init(int pScore, int pStage, String pUid, String pDid, int pGameIndex, String pSessionKey)
		{
			score = pScore;
			stage = pStage;
			uid = pUid;
			did = pDid;
			gameIndex = pGameIndex;
			sessionKey = pSessionKey;
		}
		
		/**
		 * Concatenates the XML declaration, the opening root element with the global command, six
		 * child elements and the closing tag. For example, score 1200 and stage 3 yield
		 * "<score>1200</score><stages>3</stages>" between the header and the remaining children.
		 */
		public String getXmlStringGlobal()
		{
			String strRequestXml = "";
			strRequestXml += getRequestVersionString();
			strRequestXml += getRequestHeaderStringGlobal();
			strRequestXml += "<score>" + score + "</score>";
			strRequestXml += "<stages>" + stage + "</stages>";
			strRequestXml += "<uid>" + uid + "</uid>";
			strRequestXml += "<did>" + did + "</did>";
			strRequestXml += "<gameindex>" + gameIndex + "</gameindex>";
			strRequestXml += "<sessionkey>" + sessionKey + "</sessionkey>";
			strRequestXml += getRequestFooterString();
			return strRequestXml;
		}
		
		/**
		 * Same layout as getXmlStringGlobal; only the header differs, carrying the nation command.
		 */
		public String getXmlStringCountry()
		{
			String strRequestXml = new String();
			strRequestXml += getRequestVersionString();
			strRequestXml += getRequestHeaderStringCountry();
			strRequestXml += "<score>" + score + "</score>";
			strRequestXml += "<stages>" + stage + "</stages>";
			strRequestXml += "<uid>" + uid + "</uid>";
			strRequestXml += "<did>" + did + "</did>";
			strRequestXml += "<gameindex>" + gameIndex + "</gameindex>";
			strRequestXml += "<sessionkey>" + sessionKey + "</sessionkey>";
			strRequestXml += getRequestFooterString();
			return strRequestXml;
		}
	}
	private static int SAVE_LOAD_RESULT;
	/**
	 * Holds 51 slots: ranks 1 to 50 come from rankdata elements, and the player's own entry always
	 * lands at index 50 because the handler sets iRank to 51 for the my element.
	 */
	public static final int MAX_RECVDATA_COUNT = 51;
	/**
	 * Shared by every instance and by the parser. It is null until one of the send methods or
	 * getLocalRankingDatas assigns it.
	 */
	public static RecvRankingData[] recvDatas;
	/**
	 * Holds the 1-based slot of the entry being parsed; the handler indexes recvDatas with
	 * iRank-1.
	 */
	public static int iRank = 0;
	
	/**
	 * Milliseconds to wait after each failed attempt.
	 */
	private final int SLEEP_TIME = 500;
	
	private static final double HUB_GAMEDATAMANAGER_SERVER_TIMEOUT = 30.0;
	private static final String HUB_GAMEDATAMANAGER_SERVER = "https://ranking.example/hubext_gsa";
	private static final String HUB_GAMEDATAMANAGER_SERVER_PATH_FUNCTION = "func";
	private static final String HUB_GAMEDATAMANAGER_SERVERPAGE = "gsa_sliceit.func";
	
	private static final String SLICEIT_RANKING_GROBAL_COMMAND = "gsa_sliceit_ranking_hub";
	private static final String SLICEIT_RANKING_COUNTRY_COMMAND = "gsa_sliceit_ranking_nation";
	
	public String getRequestVersionString()
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
	}
	
	/**
	 * Builds the opening root tag with three attributes, for example
	 * type="gsa_sliceit_ranking_hub" ver="1.0.0" lang="eng". The root name must match the literal
	 * closed in getRequestFooterString.
	 */
	public String getRequestHeaderStringGlobal()
	{
		String strReturn="<";
		strReturn += HUB_ELEMENT_COM2USHUB;
		strReturn += " ";
		strReturn += HUB_ATTRIBUTE_TYPE + "=" + "\"" + SLICEIT_RANKING_GROBAL_COMMAND + "\"";
		strReturn += " ";
		strReturn += HUB_ATTRIBUTE_VERSION + "=" + "\"" + "1.0.0" + "\"";
		strReturn += " ";
		strReturn += HUB_ATTRIBUTE_LANGUAGE + "=" + "\"" + "eng" + "\"";
		strReturn += ">";
		return strReturn;
	}
	
	/**
	 * Identical to the global header except that the type attribute carries the nation command.
	 */
	public String getRequestHeaderStringCountry()
	{
		String strReturn="<";
		strReturn += HUB_ELEMENT_COM2USHUB;
		strReturn += " ";
		strReturn += HUB_ATTRIBUTE_TYPE + "=" + "\"" + SLICEIT_RANKING_COUNTRY_COMMAND + "\"";
		strReturn += " ";
		strReturn += HUB_ATTRIBUTE_VERSION + "=" + "\"" + "1.0.0" + "\"";
		strReturn += " ";
		strReturn += HUB_ATTRIBUTE_LANGUAGE + "=" + "\"" + "eng" + "\"";
		strReturn += ">";
		return strReturn;
	}
	
	public String getRequestFooterString()
	{	
		return "</com2ushub>";
	}
	
	/**
	 * Blocks the calling thread through network I/O and retry sleeps. On return, recvDatas holds
	 * whatever the last parse attempt wrote.
	 */
	public void sendMyDataForGlobal()
	{
		// A fresh array on every call keeps earlier results from leaking in. Presetting each slot
		// with empty-string fields means ranks missing from the reply read as "" instead of
		// causing a NullPointerException in the logging below.
		recvDatas = new RecvRankingData[MAX_RECVDATA_COUNT];
		for ( int i = 0; i < MAX_RECVDATA_COUNT; ++i )
		{
			recvDatas[i] = new RecvRankingData();
		}
		
		// 파라미터용 클래스 
		SendData myData = new SendData(getScore(), getStages(), getUid(), getUdid(),
				getGameIndex(), getSessionKey());
		
		// Joins the three parts with slashes, ending in ".../func/gsa_sliceit.func".
		String strUrl = HUB_GAMEDATAMANAGER_SERVER + "/" +
			HUB_GAMEDATAMANAGER_SERVER_PATH_FUNCTION + "/" +
			HUB_GAMEDATAMANAGER_SERVERPAGE;
		
		// One handler serves every retry, and recvDatas is not cleared between attempts. Entries
		// written during a failed partial parse therefore stay unless a later attempt overwrites
		// them.
		DefaultHandler rankingDataRecvHandler = new RankingDataRecvHandler();
		
		int RetryCnt = 0;
		// RetryCnt runs from 0 to 5, which allows at most six attempts.
		while ( RetryCnt <= 5 )
		{
			// Rebuilds the request string on each attempt from the same unchanged SendData.
			if ( openConnectionAndParse(strUrl, myData.getXmlStringGlobal(),
					rankingDataRecvHandler, RetryCnt) )
			{
				Log.d("KERNEL", "Connect Success");
				break;
			}
			else
			{
				Log.d("KERNEL", "ConnectFailed");
				
				SAVE_LOAD_RESULT = 600;
				try {
					// Runs after every failure, including the sixth, so the worst case adds six
					// 500 ms sleeps on top of the connect timeouts.
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					// Interruption is only printed; the loop keeps retrying and the thread's
					// interrupted status stays cleared.
					e.printStackTrace();
				}
				Log.d("KERNEL", "SleepStart");
			}
			RetryCnt++;
		}
		
		// Logs all 51 slots whether or not any attempt succeeded.
		for ( int i = 0; i < MAX_RECVDATA_COUNT; ++i )
		{
			Log.d("KERNEL", "--------------");
			Log.d("KERNEL", "index : " + i);
			Log.d("KERNEL", "rank : " + recvDatas[i].rank);
			Log.d("KERNEL", "nickname : " + recvDatas[i].nickname);
			Log.d("KERNEL", "score : " + recvDatas[i].score);
			Log.d("KERNEL", "stages : " + recvDatas[i].stages);
			Log.d("KERNEL", "country : " + recvDatas[i].country);
		}
	}
	
	/**
	 * Follows the same steps as sendMyDataForGlobal, but the request uses the country header.
	 */
	public void sendMyDataForCountry()
	{
		recvDatas = new RecvRankingData[MAX_RECVDATA_COUNT];
		for ( int i = 0; i < MAX_RECVDATA_COUNT; ++i )
		{
			recvDatas[i] = new RecvRankingData();
		}
		
		// 파라미터용 클래스 
		SendData myData = new SendData(getScore(), getStages(), getUid(), getUdid(), getGameIndex(), getSessionKey());
		
		String strUrl = HUB_GAMEDATAMANAGER_SERVER + "/" +
				HUB_GAMEDATAMANAGER_SERVER_PATH_FUNCTION + "/" +
				HUB_GAMEDATAMANAGER_SERVERPAGE;
		
		DefaultHandler rankingDataRecvHandler = new RankingDataRecvHandler();
		
		int RetryCnt = 0;
		while ( RetryCnt <= 5 )
		{
			if ( openConnectionAndParse(strUrl, myData.getXmlStringCountry(),
					rankingDataRecvHandler, RetryCnt) )
			{
				Log.d("KERNEL", "Connect Success");
				break;
			}
			else
			{
				Log.d("KERNEL", "ConnectFailed");
				
				SAVE_LOAD_RESULT = 600;
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.d("KERNEL", "SleepStart");
			}
			RetryCnt++;
		}
		
		for ( int i = 0; i < MAX_RECVDATA_COUNT; ++i )
		{
			Log.d("KERNEL", "--------------");
			Log.d("KERNEL", "index : " + i);
			Log.d("KERNEL", "rank : " + recvDatas[i].rank);
			Log.d("KERNEL", "nickname : " + recvDatas[i].nickname);
			Log.d("KERNEL", "score : " + recvDatas[i].score);
			Log.d("KERNEL", "stages : " + recvDatas[i].stages);
			Log.d("KERNEL", "country : " + recvDatas[i].country);
		}
	}
	
	/**
	 * Sizes the array by the native count rather than by 51. Ranks are 1-based positions, so a
	 * count of 3 gives "1", "2" and "3" for native indexes 0 to 2. A count of 0 yields an empty
	 * array.
	 */
	public RecvRankingData[] getLocalRankingDatas()
	{
		int count = getLocalRankingCount();
		recvDatas = new RecvRankingData[count];
		for ( int i = 0; i < count; ++i )
		{
			
			recvDatas[i] = new RecvRankingData();
			
			recvDatas[i].rank = "" + (1+i);
			recvDatas[i].nickname = getLocalNickname(i);
			recvDatas[i].stages = "" + getLocalStages(i);
			recvDatas[i].score = "" + getLocalScore(i);
			recvDatas[i].country = "";
			
		}
		
		return recvDatas;
	}
	
	/**
	 * Returns the current shared array without copying; it is null if nothing has assigned it yet.
	 */
	public RecvRankingData[] getRecivedRankingDatas()
	{
		return recvDatas;
	}
	
	
	/**
	 * Runs in three stages: connect, write the body, then parse the reply. It returns false as
	 * soon as any stage throws and true only when all three succeed.
	 */
	private boolean openConnectionAndParse(String urlstr, String xmlData,DefaultHandler recvhandler , int retryCnt)
	{
		SAVE_LOAD_RESULT = 600;
		
		HttpsURLConnection urlCon = null;
		OutputStreamWriter out = null;
		boolean errorflag = false;
		
		try
		{
			URL url = new URL(urlstr);
			// The cast only succeeds for https URLs; any other scheme throws ClassCastException,
			// which the catch below turns into a failed attempt.
			urlCon = (HttpsURLConnection)url.openConnection();
			urlCon.setRequestMethod("POST");
			urlCon.setDoOutput(true);
			urlCon.setDoInput(true);
			urlCon.setRequestProperty("Content-type", "text/xml; charset=UTF-8");
			urlCon.setRequestProperty("Content-length", String.valueOf(xmlData.length()));
			urlCon.setConnectTimeout(2000); // 2초

			urlCon.connect();
		}
		catch( Exception e)
		{
			Log.d("KERNEL", "HttpsURLConnection " + e );
			errorflag = true;
			if ( null != urlCon )
			{
				urlCon.disconnect();
			}
		}
				
		// Returning here skips the write and parse stages; the connection was already released in
		// the catch block.
		if ( errorflag )
		{
			return false;
		}
		
		try
		{
			// Without a charset argument the writer uses the platform default, which is UTF-8 on
			// Android.
			out = new OutputStreamWriter(urlCon.getOutputStream());
			out.write(xmlData);
			out.flush();
			out.close();
		}
		catch( Exception e)
		{
			e.printStackTrace();
			Log.d("KERNEL", "OutputStreamWriter " + e );
			errorflag = true;
			// Releases the connection before the early return below, so the parse stage never runs
			// on a broken request.
			urlCon.disconnect();
			if ( null != out )
			{
				try
				{
					out.close();
				}
				catch(Exception ie)
				{
					ie.printStackTrace();
				}
			}
		}
		if ( errorflag )
		{
			return false;
		}
		
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// the handler matches elements by their local name
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			xr.setContentHandler(recvhandler);
			// external entities in the response are never fetched
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
				{
					// An empty source makes every external entity resolve to no text.
					return new InputSource(new StringReader(""));
				}
			});
			
			// getInputStream throws IOException for HTTP error statuses, so a server-side error
			// also counts as a failed attempt.
			InputSource is  = new InputSource(urlCon.getInputStream());
			
			// Parsing calls the handler synchronously, so recvDatas fills in while this call runs.
			xr.parse(is);
		}
		catch( Exception e)
		{
			e.printStackTrace();
			Log.d("KERNEL", "XML parser " + e );
			errorflag = true;
		}
		// Runs whether or not parsing failed.
		urlCon.disconnect();
		
		return !errorflag;
		
	}
	
	/**
	 * Expects rankdata or my elements holding nickname, score, stages and country children, and
	 * copies each child's text into recvDatas[iRank-1]. bufValue gathers text only while flag is
	 * set.
	 */
	public class RankingDataRecvHandler extends DefaultHandler
	{
		/**
		 * Stays null until the first tracked element; characters touches it only after flag has
		 * been set, which always happens together with allocating it.
		 */
		StringBuffer bufValue = null;
		
		String strCountry = null;
		String strRank = null;
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes atts)
		{
			
			if ( localName.equals(HubRankingManager.HUB_ELEMENT_RANK_DATA) )
			{
				strRank = atts.getValue(HubRankingManager.HUB_ATTRIBUTE_RANK);
				
				// A missing rank attribute makes parseInt throw NumberFormatException, which
				// escapes parse and fails the attempt. A value outside 1 to 51 makes endElement
				// index out of bounds.
				iRank = Integer.parseInt(strRank);
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_MY) )
			{
				// Keeps the server's rank text while forcing the slot to 51. For example,
				// rank="123" ends up as recvDatas[50].rank = "123".
				strRank = atts.getValue(HubRankingManager.HUB_ATTRIBUTE_RANK);
				
				iRank = 51;
				
				flag = true;
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_NICKNAME) )
			{
				flag = true;
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_SCORE) )
			{
				flag = true;
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_STAGES) )
			{
				flag = true;
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_COUNTRY) )
			{
				flag = true;
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_ERRORMESSAGE) )
			{
				Log.d("KERNEL", "recieve error message. ");
				flag = true;
			}
			
			// A new buffer for each tracked element discards text gathered for the previous one.
			if ( flag )
			{
				bufValue = new StringBuffer("");
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
		{
			if ( localName.equals(HubRankingManager.HUB_ELEMENT_RANK_DATA) )
			{
				// Stores the attribute text, not iRank, so the displayed rank is exactly what the
				// server sent.
				recvDatas[iRank-1].rank = strRank;
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_MY) )
			{
				recvDatas[iRank-1].rank = strRank;
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_NICKNAME) )
			{
				// Setting flag here guarantees the buffer is cleared below once this leaf ends.
				flag = true;
				
				recvDatas[iRank-1].nickname = bufValue.toString();
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_SCORE) )
			{
				flag = true;
				
				recvDatas[iRank-1].score = bufValue.toString();
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_STAGES) )
			{
				flag = true;
				
				recvDatas[iRank-1].stages = bufValue.toString();
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_COUNTRY) )
			{
				flag = true;
				
				recvDatas[iRank-1].country = bufValue.toString();
			}
			else if ( localName.equals(HubRankingManager.HUB_ELEMENT_ERRORMESSAGE) )
			{
				flag = true;
				
				Log.d("KERNEL", bufValue.toString());
			}
			
			// Resetting after each tracked end stops whitespace between elements from being
			// gathered into the next value.
			if ( flag )
			{
				bufValue.delete(0, bufValue.length());
				flag = false;
			}
		}

		@Override
		public void characters(char[] ch, int start, int leng)
		{
			// SAX may split one text node across several calls, which is why text is appended
			// rather than assigned.
			if ( flag )
			{
				bufValue.append(ch, start, leng);
			}
		}
		private boolean flag = false;
	}

	
	// 클래스 항목이름
	private static final String HUB_ELEMENT_RANK_DATA = "rankdata";
	private static final String HUB_ELEMENT_MY = "my";
	private static final String HUB_ELEMENT_NICKNAME = "nickname";
	private static final String HUB_ELEMENT_SCORE = "score";
	private static final String HUB_ELEMENT_STAGES = "stages";
	private static final String HUB_ELEMENT_COUNTRY = "country";
	private static final String HUB_ELEMENT_ERRORMESSAGE = "errormsg";
	private static final String HUB_ELEMENT_COM2USHUB = "com2ushub";
	private static final String HUB_ELEMENT_RANKING = "ranking";
	private static final String HUB_ELEMENT_RESULT = "result";
	private static final String HUB_ELEMENT_RESULT_MSG = "resultmsg";
	

	
	// 클래스 속성이름
	private static final String HUB_ATTRIBUTE_RANK = "rank";
	private static final String HUB_ATTRIBUTE_COUNTRY = "country";
	private static final String HUB_ATTRIBUTE_VERSION = "ver";
	private static final String HUB_ATTRIBUTE_LANGUAGE = "lang";
	private static final String HUB_ATTRIBUTE_TYPE = "type";
	
	
	
	
	/**
	 * Any call before the native library that implements these methods is loaded throws
	 * UnsatisfiedLinkError. The index-based getters take 0-based indexes below
	 * getLocalRankingCount().
	 */
	private static native int getLocalScore(int index);
	private static native String getLocalNickname(int index);
	private static native int getStages();
	private static native int getScore();
	private static native String getUdid();
	private static native String getUid();
	private static native String getSessionKey();
	private static native int getGameIndex();
	
	private static native int getLocalStages(int index);
	private static native int getLocalRankingCount();
}
