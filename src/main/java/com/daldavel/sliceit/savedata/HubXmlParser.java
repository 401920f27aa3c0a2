/*
 * Backs up and restores a game's fixed-size save files by posting XML requests over HTTPS and
 * reading each XML reply with a SAX handler chosen for that request. Each public
 * send_type_request_* method first checks that device details were gathered in the constructor. It
 * then builds a request from the declaration, header, body and footer helpers and passes it to
 * openConnectionAndParse inside a retry loop. The handler writes the server's result code into the
 * static SAVE_LOAD_RESULT, which is reset to 600 before every attempt. When the loop ends, that
 * code is handed to WrapperEventHandler.SaveDataEvent with a type code. The constructor must run
 * before any request, because it fills the static device fields that every request body reads.
 */
package com.daldavel.sliceit.savedata;

import com.Ostermiller.util.Base64;
import com.daldavel.wrapper.WrapperEventHandler;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.WrapperUserDefined;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance can serve every request. The inner handler classes read and write its fields, and
 * the device details and the result code are static, so they are shared by every instance in the
 * process.
 */
public class HubXmlParser 
{
    /**
     * Holds the type attribute of the latest reply's root element, written by each handler's
     * startElement.
     */
    private String CommandOfThisRecv;

    /**
     * Element and attribute names. The handlers compare each element's local name against them,
     * and the header helper writes them into requests.
     */
    private final String HUB_ELEMENT_COM2USHUB = "com2ushub";
    private final String HUB_ELEMENT_ERRORCODE = "errorcode";
    private final String HUB_ELEMENT_ERRORMESSAGE = "errormsg";
    private final String HUB_ELEMENT_RESULT = "result";
    private final String HUB_ELEMENT_RESULTMESSAGE = "resultmsg";
    private final String HUB_ELEMENT_SEQUSERID = "uid";
    private final String HUB_ELEMENT_PHONENUMBER = "phonenumber";
    private final String HUB_ELEMENT_DATA = "data";
    private final String HUB_ELEMENT_DATAHASH = "datahash";
    
    private final String HUB_ATTRIBUTE_TYPE = "type";
    private final String HUB_ATTRIBUTE_VERSION = "ver";
    private final String HUB_ATTRIBUTE_LANGUAGE = "lang";
    
    /**
     * Sent as the ver attribute of every request header.
     */
    private final String HUB_UID_MESSAGEVERSION_CHECKREGISTER = "1.0.0";

    private final String SAVEDATA_SERVER = "https://backup-hub.example";
    private final String SAVEDATA_SERVER_PATH = "hubext_dm";
    private final String SAVEDATA_SERVER_PATH_FUNCTION = "ext_dm_android_backup.func";
    private final String SAVEDATA_COMMAND_SAVEDATA = "android_data_backup";
    private final String SAVEDATA_COMMAND_LOADDATA = "android_data_restore";
    private final String SAVEDATA_COMMAND_LOADDATA_CONFIRM = "android_data_restore_confirm";
    private final String SAVEDATA_COMMAND_SAVEDATA_DELETE = "android_data_delete";
    private final String SAVEDATA_COMMAND_SAVEDATA_CHECK = "android_data_check";

    /**
     * Sent as gameindex and dataid in every request body, so every backup, restore, check and
     * delete names the same slot.
     */
    private final String SAVEDATA_GAME_INDEX = "YOUR_GAME_INDEX";
    private final String SAVEDATA_GAME_DATA_ID = "YOUR_GAME_DATA_ID";

    
    /**
     * Type codes passed as the first argument of SaveDataEvent, one per request kind, so the
     * receiver can tell which request a reported result belongs to.
     */
    private final int SAVEDATA_TYPE_SAVE = 0x80000090;
    private final int SAVEDATA_TYPE_LOAD = 0x80000091;
    private final int SAVEDATA_TYPE_LOAD_CONFIRM = 0x80000092;
    private final int SAVEDATA_TYPE_DATA_DELETE = 0x80000093;
    private final int SAVEDATA_TYPE_DATA_CHECK = 0x80000094; //Hubへdataがあるかどうかの確認
    private final int SAVEDATA_TYPE_DATA_DELETE_NO_REASON = 0x80000095;

    /**
     * Exact size each save file must have. The backup buffers hold two or three such blocks back
     * to back, and restore cuts the decoded bytes at the same boundaries.
     */
    private static final int SAVEDATA_FILE_SIZE = 2424;
    /**
     * Device details shared by all instances. Each constructor call refills them, and they are
     * inserted as plain text into every request body.
     */
    private static String PhoneNumber;
    private static String OSVersion;
    private static String Model;
    private static String PhoneUDID;
    /**
     * False when no usable UDID was obtained. Every request method then reports 500 without
     * sending anything.
     */
    private static boolean PhoneInformation;
    /**
     * Pause in milliseconds after each failed attempt in the retry loops.
     */
    private final int SLEEP_TIME=500;

    /**
     * Result code reported after a networked request. It is reset to 600 before each attempt,
     * replaced by the first numeric result element a reply carries, and set to 210 on a restore
     * hash mismatch. Early exits pass 500 to 503 straight to SaveDataEvent without touching this
     * field.
     */
    private static int SAVE_LOAD_RESULT;
    
    /**
     * The TLS setup runs first, so every connection opened later uses the new default socket
     * factory. The result is reset so that a handler's first result element can claim it.
     */
    public HubXmlParser()
    {
        useDefaultSslContext();
        SAVE_LOAD_RESULT = 600;
        //UDID,PhoneNumberなどを入手
        PhoneInformation = GetPhoneInformation();
    }
    
    /**
     * Returns true only when the UDID is non-null and is not the sentinel NULLERROR. Only then are
     * the phone number, OS version and model fetched; they are stored as returned. On failure
     * those three fields keep whatever an earlier instance stored.
     */
    private boolean GetPhoneInformation() 
    {
        boolean phoneinf = false;
        PhoneUDID = (String)WrapperJinterface.GetUDID();
        if(PhoneUDID != null)
        {
            if(PhoneUDID.equals("NULLERROR"))
            {
                return phoneinf;
            }
            PhoneNumber = (String)WrapperJinterface.GetPhoneNumber();
            OSVersion = (String)WrapperJinterface.GetSystemversion();
            Model = (String)WrapperJinterface.GetModel();
            phoneinf = true;
        }
        return phoneinf;
    }
        
    //Ssl証明書関係の処理（標準の証明書検証を使う）
    private void useDefaultSslContext() 
     {
         try 
         {
                 // A context initialised with null key and trust managers uses the JSSE defaults.
                 // Installing its factory as the default affects every HttpsURLConnection opened
                 // afterwards in the process. If any step throws, the exception is printed and the
                 // earlier default stays in place.
                 SSLContext sc = SSLContext.getInstance("TLS");
                 sc.init(null, null, new SecureRandom());
                 HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
         } catch (Exception e) {System.out.println(e);}
     }   
    

    /**
     * Posts xmlData to urlstr and streams the reply through recvhandler. Returns true only when
     * connecting, writing and parsing all finish without an exception. The server's verdict is not
     * part of the return value; it reaches callers through SAVE_LOAD_RESULT.
     */
    private boolean openConnectionAndParse(String urlstr, String xmlData,DefaultHandler recvhandler,int retryCnt) 
    {
        // Each attempt starts at 600, so a reply that never reaches a result element leaves 600 as
        // the outcome.
        SAVE_LOAD_RESULT = 600;
        HttpsURLConnection con = null;
        //xmlを送信するためのWriter
        OutputStreamWriter out = null;
        boolean errorflag = false;
        boolean result = false;

       try
       {
           //urlコネクションを設定する
           URL url = new URL(urlstr);
          
           con = (HttpsURLConnection)url.openConnection();
           System.out.println("[devuser]open url!!");
           con.setRequestMethod("POST");
           con.setDoOutput(true);
           con.setDoInput(true);
           con.setRequestProperty("Content-type", "text/xml; charset=UTF-8");
           con.setRequestProperty("Content-length",  String.valueOf(xmlData.length()));
           con.setConnectTimeout(2000); // 2000ms == 2sec
           // Any failure up to here sets errorflag, so the write and parse phases are skipped and
           // false is returned. That includes a malformed URL or the 2 second connect timeout
           // expiring.
           con.connect();
       }
       catch(Exception e)
       {
           System.out.println("HttpsURLConnection " + e);
           errorflag = true;
           if(con != null)
           {
               con.disconnect();
           }
       }
       
       if(!errorflag)
       {
           try
           {
               // No charset is named, so the writer uses the platform default. Closing it after
               // the flush ends the request body before the reply is read.
               out = new OutputStreamWriter(con.getOutputStream());
               //xmlデータを書き込む
               out.write(xmlData);
               //xmlデータを送信する
               out.flush();
               out.close();
           }
           catch(Exception e)
           {
               e.printStackTrace();
               System.out.println("OutputStreamWriter " + e);
               // A write failure disconnects and skips parsing, so this attempt returns false.
               errorflag = true;
               con.disconnect();
               if(out != null)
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
           
           if(!errorflag)
           {
               try
               {
                   //XMLパーサーの設定
                   SAXParserFactory spf = SAXParserFactory.newInstance(); 
                   // The handlers match elements by their local name.
                   spf.setNamespaceAware(true);
                   // A fresh parser is built for every attempt. The handler passed in is the only
                   // part reused across attempts.
                   SAXParser sp = spf.newSAXParser();
                   XMLReader xr = sp.getXMLReader();

                   //外部エンティティは読み込まない
                   xr.setEntityResolver(new EntityResolver()
                   {
                       public InputSource resolveEntity(String publicId, String systemId)
                       {
                           // Any external entity or DTD reference resolves to an empty document,
                           // so the parser never opens anything the reply names.
                           return new InputSource(new StringReader(""));
                       }
                   });
                   
                   //xmlの解析方法
                   xr.setContentHandler(recvhandler);
                   
                   // Reading this input stream is what receives the reply. The handler sees
                   // elements as they stream in, so SAVE_LOAD_RESULT may already be set when a
                   // later parse error makes this attempt count as failed. The caller then puts it
                   // back to 600.
                   InputSource is = new InputSource( con.getInputStream());
    
                   //xmlの解析
                   xr.parse(is);
               }
               catch(Exception e)
               {
                   // A non-numeric result text also ends up here. The handlers pass that text to
                   // Integer.parseInt, and its NumberFormatException stops the parse.
                   e.printStackTrace();
                   System.out.println("XML parser " + e);
                   errorflag = true;
               }
               // Each earlier failure path has disconnected already.
               con.disconnect();
               // True only when no phase set errorflag.
               result = !errorflag;
           }
       }
       return result;
   }

    /**
     * XML declaration that starts every request.
     */
    private static String getRequestString() 
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
    }
    
    /**
     * Opens the root element named by HUB_ELEMENT_COM2USHUB, with the command in type, the message
     * version in ver and lang fixed to eng. For a backup it carries type="android_data_backup"
     * ver="1.0.0" lang='eng'.
     */
    private String getRequestHeaderString(String TYPE,String VER)
    {
        return "<" + HUB_ELEMENT_COM2USHUB + " " + HUB_ATTRIBUTE_TYPE + "=\"" + TYPE + "\" " + HUB_ATTRIBUTE_VERSION + "=\"" + VER + "\" " + HUB_ATTRIBUTE_LANGUAGE + "=\'eng\'>" + "\n";
    }
    
    /**
     * Closes the root element opened by getRequestHeaderString. Every request appends it last.
     */
    private String getRequestFooterString() 
    {
        return "</" + HUB_ELEMENT_COM2USHUB + ">\n";
    }
    
    /**
     * Builds the backup body. The UDID is upper-cased and the hash lower-cased; restore later
     * compares its own lower-cased hash with the text the server returns. Values are concatenated
     * as given. PhoneUDID is non-null whenever PhoneInformation is true, which each caller checks
     * first.
     */
    private String getRequestSaveDataString(String GameIndex,String DataID,String Data,String DataHash) 
    {
        String temp = "<gameindex>" + GameIndex + "</gameindex>\n";
               temp += "<udid>" + PhoneUDID.toUpperCase() + "</udid>\n";
               temp += "<dataid>" + DataID + "</dataid>\n";
               temp += "<data>"+ Data +"</data>\n";
               temp += "<datahash>" + DataHash.toLowerCase() + "</datahash>\n";
               temp += "<phonenumber>" + PhoneNumber + "</phonenumber>\n";
               temp += "<platform>" + OSVersion + "</platform>\n";
               temp += "<device>" + Model + "</device>\n";
        return temp;
    }
    
    /**
     * Same body without data and hash. Restore, restore confirm, check and both delete requests
     * all send it, so only the header's type attribute tells them apart.
     */
    private String getRequestLoadDataString(String GameIndex,String DataID)
    {
        String temp = "<gameindex>" + GameIndex + "</gameindex>\n";
        temp += "<udid>" + PhoneUDID.toUpperCase() + "</udid>\n";
        temp += "<dataid>" + DataID + "</dataid>\n";
        temp += "<phonenumber>" + PhoneNumber + "</phonenumber>\n";
        temp += "<platform>" + OSVersion + "</platform>\n";
        temp += "<device>" + Model + "</device>\n";
 return temp;
}
    /**
     * Backs up two save files. Each file must yield exactly 2424 bytes from a single read; the two
     * blocks are joined into 4848 bytes and sent as a Base64 data element plus a hash element in
     * an android_data_backup request. A missing UDID reports 500, a bad first file 501, a bad
     * second file 502, and a failure building the data or hash 503. Otherwise the server's result,
     * or 600, is reported with SAVEDATA_TYPE_SAVE.
     */
    public void send_type_request_save()
    {
        if(PhoneInformation == false)
        {
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,500, 0);
            return;
        }
        
        FileInputStream fis = null;
        // One block-sized buffer is reused for both files; unifiedbuf holds the joined copy.
        byte[] buf = new byte[SAVEDATA_FILE_SIZE];

        int fileLength = 0;
        boolean errorflag = false;
        int RetryCnt = 0;
        byte unifiedbuf[] = new byte[SAVEDATA_FILE_SIZE*2];
        String filePath;
        filePath = WrapperUserDefined.SaveDataPath + "/game_info.dat";
        try
        {
            fis = new FileInputStream(filePath);
            // A single read fills at most buf.length bytes. A file shorter than 2424 bytes, or an
            // empty one where read returns -1, fails the size check below.
            fileLength = fis.read(buf);
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
            errorflag = true;
        }catch(IOException e)
        {
            e.printStackTrace();
            errorflag = true;
        }catch(Exception e)
        {
            e.printStackTrace();
            errorflag = true;
        }finally
        {
            // The stream is closed on every path, including after a failed read. A close failure
            // is only printed.
            if (fis != null) //fisがnullじゃないとき
            {
               try 
               {
                   fis.close(); 
               }catch (IOException ie)
               {
                   ie.printStackTrace();
               }
            }
        }

        // A short read and an exception both lead to the 501 report. On success errorflag is still
        // false, so the second file starts with a clean flag.
        if((fileLength == SAVEDATA_FILE_SIZE)&&(errorflag == false))
        {
            for(int i = 0; i < SAVEDATA_FILE_SIZE;i++)
            {
                unifiedbuf[i] = buf[i];
            }
        }
        else
        {
            System.out.println("File1 Read size error");
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,501, 0);
            return;
        }

        // Reset so the second file's check looks only at its own read.
        fileLength = 0;

        filePath = WrapperUserDefined.SaveDataPath + "/game_info_2.dat";

        try
        {
            fis = new FileInputStream(filePath);
            fileLength = fis.read(buf);
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
            errorflag = true;
        }catch(IOException e)
        {
            e.printStackTrace();
            errorflag = true;
        }catch(Exception e)
        {
            e.printStackTrace();
            errorflag = true;
        }finally
        {
            if (fis != null) //fisがnullじゃないとき
            {
               try 
               {
                   fis.close(); 
               }catch (IOException ie)
               {
                   ie.printStackTrace();
               }
            }
        }
        // The second block lands at offsets 2424 to 4847, right after the first.
        if((fileLength == SAVEDATA_FILE_SIZE)&&(errorflag == false))
        {
            for(int i = 0; i < SAVEDATA_FILE_SIZE;i++)
            {
               unifiedbuf[i+SAVEDATA_FILE_SIZE] = buf[i];
            }
        }
        else
        {
            System.out.println("File2 Read size error");
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,502, 0);
            return;
        }
        
        // The request is assembled in order: declaration, header, body and then footer, which is
        // appended only after the body succeeds.
        String xmlData = getRequestString();
        xmlData += getRequestHeaderString(SAVEDATA_COMMAND_SAVEDATA,HUB_UID_MESSAGEVERSION_CHECKREGISTER);
        String saveData = null;
        try
        {
            // Each byte becomes one character under ISO-8859-1, so the string has 4848 characters.
            // The Base64 text and the MD5 hash are both taken from this same string, and restore
            // checks the hash against it.
            saveData = new String( unifiedbuf, "ISO-8859-1");
        }catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,503, 0);
        }
        try
        {
            // Any exception while encoding or hashing sets errorflag, which reports 503 before a
            // connection is opened.
            xmlData += getRequestSaveDataString(SAVEDATA_GAME_INDEX,SAVEDATA_GAME_DATA_ID,Base64.encode(saveData),MD5class.MD5(saveData));//dataとMD5ha送信
        }catch(Exception e2)
        {
            errorflag = true;
            e2.printStackTrace();
        }
        
        if(errorflag == true)
        {
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,503, 0);
            return;
        }
        xmlData += getRequestFooterString();
        
        // Every request method posts to this same endpoint. The command in the header selects the
        // operation.
        String urlstr = "https://backup-hub.example/hubext_dm/func/ext_dm_android_backup.func";
        
        // One handler instance serves every attempt of this request.
        DefaultHandler saveDataRecvHandler = new SaveDataRecvHandler();
        // Attempts run with RetryCnt 0 to 5, so at most six posts are made. After each failed post
        // the result is set back to 600 and the thread sleeps 500 ms; this also happens after the
        // sixth, which is then followed by the break. A successful post ends the loop with
        // whatever result the handler parsed.
        while(true)
        {
            if(RetryCnt > 5)//接続を5回以上繋げてだめだった場合
            {
                break;
            }
            if(openConnectionAndParse(urlstr,xmlData,saveDataRecvHandler,RetryCnt))
            {
                break;
            }
            SAVE_LOAD_RESULT = 600;//接続を試みたものの、接続が成功しなかったら結果は0x258-->通信タイムアウト
            try 
            {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) 
            {
                e.printStackTrace();
            }
            RetryCnt++;
        }
        // Reports the server's result, or 600 if no attempt completed or the reply carried no
        // result element.
        WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,SAVE_LOAD_RESULT, 0);
   }

    /**
     * Three-file form of the backup. The blocks of game_info.dat, game_info_2.dat and
     * game_info_3.dat are joined into 7272 bytes and sent with the same command, endpoint and
     * handler. The result codes match the two-file method, and a bad third file also reports 502.
     */
    public void send_type_request_save3()
    {
        if(PhoneInformation == false)
        {
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,500, 0);
            return;
        }
        else
        {
            byte[] buf = new byte[SAVEDATA_FILE_SIZE];

            int fileLength = 0;
            
            boolean errorflag = false;
            int RetryCnt = 0;

            // Three blocks of 2424 bytes, 7272 in all.
            byte unifiedbuf[] = new byte[SAVEDATA_FILE_SIZE*3];
            try
            {
                // An exception from the read is caught by the inner try and a missing file by the
                // outer one; both set errorflag.
                FileInputStream fis = new FileInputStream(WrapperUserDefined.SaveDataPath + "/game_info.dat");

                try
                {
                    fileLength = fis.read(buf);
                    fis.close();                    
                } catch(IOException e)
                {
                    e.printStackTrace();
                    errorflag = true;
                }
            } catch (FileNotFoundException e1)
            {
                e1.printStackTrace();
                errorflag = true;
            }

            if((fileLength == SAVEDATA_FILE_SIZE)&&(errorflag == false))
            {
                for(int i = 0; i < SAVEDATA_FILE_SIZE;i++)
                {
                    unifiedbuf[i] = buf[i];
                }
            }
            else
            {
                System.out.println("File1 Read size error");
                WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,501,0);
                return;
            }

            // Reset so the next check looks only at the second file's read. The third read below
            // overwrites it directly.
            fileLength = 0;
 
            try
            {
                FileInputStream fis = new FileInputStream(WrapperUserDefined.SaveDataPath + "/game_info_2.dat");

                try
                {
                    fileLength = fis.read(buf);
                    fis.close();
                } catch(IOException e)
                {
                    errorflag = true;
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e1)
            {
                e1.printStackTrace();
                errorflag = true;
            }
            if((fileLength == SAVEDATA_FILE_SIZE)&&(errorflag == false))
            {
                for(int i = 0; i < SAVEDATA_FILE_SIZE;i++)
                {
                   unifiedbuf[i+SAVEDATA_FILE_SIZE] = buf[i];
                }
            }
            else
            {
                System.out.println("File2 Read size error");
                WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,502, 0);
                return;
            }
            
            try
            {
                FileInputStream fis = new FileInputStream(WrapperUserDefined.SaveDataPath + "/game_info_3.dat");

                try
                {
                    fileLength = fis.read(buf);
                    fis.close();
                } catch(IOException e)
                {
                    errorflag = true;
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e1)
            {
                e1.printStackTrace();
                errorflag = true;
            }
            if((fileLength == SAVEDATA_FILE_SIZE)&&(errorflag == false))
            {
                for(int i = 0; i < SAVEDATA_FILE_SIZE;i++)
                {
                   // The third block occupies offsets 4848 to 7271.
                   unifiedbuf[i+SAVEDATA_FILE_SIZE*2] = buf[i];
                }
            }
            else
            {
                System.out.println("File3 Read size error");
                WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,502, 0);
                return;
            }
            String xmlData = getRequestString();
            xmlData += getRequestHeaderString(SAVEDATA_COMMAND_SAVEDATA,HUB_UID_MESSAGEVERSION_CHECKREGISTER);
            String saveData = null;
            try
            {
                // Under ISO-8859-1 the 7272 bytes give 7272 characters, one per byte, so restore
                // can cut the third block at the same offset.
                saveData = new String( unifiedbuf, "ISO-8859-1");
            }catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
                WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,503, 0);
            }
            try
            {
                // The same string feeds both the Base64 text and the hash, as in the two-file
                // method.
                xmlData += getRequestSaveDataString(SAVEDATA_GAME_INDEX,SAVEDATA_GAME_DATA_ID,Base64.encode(saveData),MD5class.MD5(saveData));//dataとMD5ha送信
            }catch(Exception e2)
            {
                errorflag = true;
                e2.printStackTrace();
            }
            
            if(errorflag == true)
            {
                WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,503, 0);
                return;
            }
            xmlData += getRequestFooterString();
            
            String urlstr = "https://backup-hub.example/hubext_dm/func/ext_dm_android_backup.func";
            
            DefaultHandler saveDataRecvHandler = new SaveDataRecvHandler();
            // Same loop as the two-file backup: at most six posts, with a 500 ms pause and a reset
            // to 600 after each failure.
            while(true)
            {
                if(RetryCnt > 5)//接続を5回以上繋げてだめだった場合
                {
                    break;
                }
                if(openConnectionAndParse(urlstr,xmlData,saveDataRecvHandler,RetryCnt))
                {
                    break;
                }

                SAVE_LOAD_RESULT = 600;//接続を試みたものの、接続が成功しなかったら結果は0x258-->通信タイムアウト
                try 
                {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) 
                {
                    e.printStackTrace();
                }
                RetryCnt++;
            }
            // Reported under the same SAVEDATA_TYPE_SAVE code as the two-file backup.
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_SAVE,SAVE_LOAD_RESULT, 0);
        }
    }
    
    /**
     * Requests the stored backup with android_data_restore. LoadDataRecvHandler checks the
     * returned data against its hash and, on a match, writes the save files while the reply is
     * still being parsed. Reports SAVEDATA_TYPE_LOAD with the parsed result, 210 after a hash
     * mismatch, 600 when no attempt completed, or 500 when no UDID was obtained.
     */
    public void send_type_request_load()
    {
        String xmlData = "";
        int RetryCnt = 0;
        if(PhoneInformation == true)
        {
            xmlData += getRequestString();
            xmlData += getRequestHeaderString(SAVEDATA_COMMAND_LOADDATA,HUB_UID_MESSAGEVERSION_CHECKREGISTER);
            xmlData += getRequestLoadDataString(SAVEDATA_GAME_INDEX,SAVEDATA_GAME_DATA_ID);
            xmlData += getRequestFooterString();
            
            String urlstr = "https://backup-hub.example/hubext_dm/func/ext_dm_android_backup.func";

            DefaultHandler loadDataRecvHandler = new LoadDataRecvHandler();
            
            
            while(true)
            {
                if(RetryCnt > 5)
                {
                    break;
                }
                // True means the reply was read to the end, not that the restore worked. The
                // outcome is in SAVE_LOAD_RESULT.
                if(openConnectionAndParse(urlstr,xmlData,loadDataRecvHandler,RetryCnt))
                {
                    break;
                }

                SAVE_LOAD_RESULT = 600;//接続を試みたものの、接続が成功しなかったら結果は0x258-->通信タイムアウト
                try 
                {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) 
                {
                    e.printStackTrace();
                }
                RetryCnt++;
            }
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_LOAD,SAVE_LOAD_RESULT, 0);
        }
        else
        {
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_LOAD,500, 0);//電話番号などを取得できなかった場合→パケットが飛ばない
            return;
        }
    }

    /**
     * Sends android_data_restore_confirm with the same body as a restore and reports the reply's
     * result as SAVEDATA_TYPE_LOAD_CONFIRM. Its handler reads only the result and writes no files.
     */
    public void send_type_request_load_confirm()
    {
        String xmlData = "";
        boolean ConnectResult = false;
        int RetryCnt = 0;
        
        if(PhoneInformation == true)
        {
            xmlData += getRequestString();
            xmlData += getRequestHeaderString(SAVEDATA_COMMAND_LOADDATA_CONFIRM,HUB_UID_MESSAGEVERSION_CHECKREGISTER);//"android_data_restore_confirm"
            xmlData += getRequestLoadDataString(SAVEDATA_GAME_INDEX,SAVEDATA_GAME_DATA_ID);
            xmlData += getRequestFooterString();

            String urlstr = "https://backup-hub.example/hubext_dm/func/ext_dm_android_backup.func";

            DefaultHandler loadDataRecvConfirmHandler = new LoadDataRecvConfirmHandler();
            
            while(true)
            {
                if(RetryCnt > 5)
                {
                    break;
                }
                // A failed attempt prints ConnectFailed, resets the result to 600 and waits before
                // retrying. At most six attempts are made.
                ConnectResult = openConnectionAndParse(urlstr,xmlData,loadDataRecvConfirmHandler,RetryCnt);
                if(ConnectResult == true)
                {
                    break;
                }
                else
                {
                    System.out.println("ConnectFailed");
                    SAVE_LOAD_RESULT = 600;//接続を試みたものの、接続が成功しなかったら結果は0x258-->通信タイムアウト
                    try 
                    {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) 
                    {
                        e.printStackTrace();
                    }
                    RetryCnt++;
                }
            }
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_LOAD_CONFIRM,SAVE_LOAD_RESULT, 0);
        }
        else
        {
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_LOAD_CONFIRM,500, 0);//電話番号などを取得できなかった場合→パケットが飛ばない

        }
    }

   /**
    * Sends android_data_delete with the restore body and reports the reply's result as
    * SAVEDATA_TYPE_DATA_DELETE. It uses the same six-attempt retry as the other requests.
    */
   public void send_type_request_savedata_delete()
   {
       String xmlData = "";
       boolean ConnectResult = false;
       int RetryCnt = 0;
       
       if(PhoneInformation == true)
       {
           xmlData += getRequestString();
           xmlData += getRequestHeaderString(SAVEDATA_COMMAND_SAVEDATA_DELETE,HUB_UID_MESSAGEVERSION_CHECKREGISTER);
           xmlData += getRequestLoadDataString(SAVEDATA_GAME_INDEX,SAVEDATA_GAME_DATA_ID);
           xmlData += getRequestFooterString();

           String urlstr = "https://backup-hub.example/hubext_dm/func/ext_dm_android_backup.func";

           DefaultHandler saveDataDeleteHandler = new SaveDataDeleteHandler();
           
           while(true)
           {
               if(RetryCnt > 5)
               {
                   break;
               }
               // Only the result element of the delete reply changes SAVE_LOAD_RESULT.
               ConnectResult = openConnectionAndParse(urlstr,xmlData,saveDataDeleteHandler,RetryCnt);
               if(ConnectResult == true)
               {
                   break;
               }
               else
               {
                   System.out.println("ConnectFailed");
                   SAVE_LOAD_RESULT = 600;//接続を試みたものの、接続が成功しなかったら結果は0x258-->通信タイムアウト
                   try 
                   {
                       Thread.sleep(SLEEP_TIME);
                   } catch (InterruptedException e) 
                   {
                       e.printStackTrace();
                   }
                   RetryCnt++;
               }
           }
           WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_DATA_DELETE,SAVE_LOAD_RESULT, 0);

       }
       else
       {
           WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_DATA_DELETE,500, 0);//電話番号などを取得できなかった場合→パケットが飛ばない
       }
    }

    /**
     * Sends android_data_check and reports the reply's result as SAVEDATA_TYPE_DATA_CHECK. The
     * handler records only the result code, so that code is all the caller receives.
     */
    public void send_type_request_savedata_check()
    {
        String xmlData = "";
        boolean ConnectResult = false;
        int RetryCnt = 0;
        
        if(PhoneInformation == true)
        {
            xmlData += getRequestString();
            xmlData += getRequestHeaderString(SAVEDATA_COMMAND_SAVEDATA_CHECK,HUB_UID_MESSAGEVERSION_CHECKREGISTER);
            xmlData += getRequestLoadDataString(SAVEDATA_GAME_INDEX,SAVEDATA_GAME_DATA_ID);
            xmlData += getRequestFooterString();

            String urlstr = "https://backup-hub.example/hubext_dm/func/ext_dm_android_backup.func";

            DefaultHandler saveDataCheckHandler = new SaveDataCheckHandler();
            
            while(true)
            {
                if(RetryCnt > 5)
                {
                    break;
                }
                // The retry rules match the other requests: six attempts, 500 ms apart, with the
                // result reset to 600 after each failure.
                ConnectResult = openConnectionAndParse(urlstr,xmlData,saveDataCheckHandler,RetryCnt);
                if(ConnectResult == true)
                {
                    break;
                }
                else
                {
                    System.out.println("ConnectFailed");
                    SAVE_LOAD_RESULT = 600;//接続を試みたものの、接続が成功しなかったら結果は0x258-->通信タイムアウト
                    try 
                    {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) 
                    {
                        e.printStackTrace();
                    }
                    RetryCnt++;
                }
            }
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_DATA_CHECK,SAVE_LOAD_RESULT, 0);

        }
        else
        {
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_DATA_CHECK,500, 0);//電話番号などを取得できなかった場合→パケットが飛ばない
        }
    }

    /**
     * Builds the same android_data_delete request, with the same handler, as
     * send_type_request_savedata_delete. On completion it reports under
     * SAVEDATA_TYPE_DATA_DELETE_NO_REASON instead.
     */
    public void send_type_request_delete_savedata_no_reason()
    {
        String xmlData = "";
        boolean ConnectResult = false;
        int RetryCnt = 0;
        
        if(PhoneInformation == true)
        {
            xmlData += getRequestString();
            xmlData += getRequestHeaderString(SAVEDATA_COMMAND_SAVEDATA_DELETE,HUB_UID_MESSAGEVERSION_CHECKREGISTER);
            xmlData += getRequestLoadDataString(SAVEDATA_GAME_INDEX,SAVEDATA_GAME_DATA_ID);
            xmlData += getRequestFooterString();

            String urlstr = "https://backup-hub.example/hubext_dm/func/ext_dm_android_backup.func";

            DefaultHandler saveDataDeleteHandler = new SaveDataDeleteHandler();
            
            while(true)
            {
                if(RetryCnt > 5)
                {
                    break;
                }
                ConnectResult = openConnectionAndParse(urlstr,xmlData,saveDataDeleteHandler,RetryCnt);
                if(ConnectResult == true)
                {
                    break;
                }
                else
                {
                    System.out.println("ConnectFailed");
                    SAVE_LOAD_RESULT = 600;//接続を試みたものの、接続が成功しなかったら結果は0x258-->通信タイムアウト
                    try 
                    {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) 
                    {
                        e.printStackTrace();
                    }
                    RetryCnt++;
                }
            }
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_DATA_DELETE_NO_REASON,SAVE_LOAD_RESULT, 0);

        }
        else
        {
            WrapperEventHandler.SaveDataEvent(SAVEDATA_TYPE_DATA_DELETE,500, 0);//電話番号などを取得できなかった場合→パケットが飛ばない
        }
    }

    /**
     * Collects the text of the reply elements named by the HUB_ELEMENT constants and keeps only
     * the result. startElement opens a fresh buffer for each such element, characters appends
     * while buffering is on, and endElement reads and clears the buffer. The other texts are
     * buffered and dropped.
     */
    class SaveDataRecvHandler extends DefaultHandler
    {
        StringBuffer buff = null;
        private boolean isBuffering = false;
            

        public SaveDataRecvHandler() 
        {
            super();
        }
            

        public void startElement(String uri, String localName, String qName, Attributes atts)
        {
            boolean flag = false;
                
            // The root element carries no text to buffer. Its type attribute is kept in
            // CommandOfThisRecv, which is null when the attribute is absent.
            if( localName.equals(HUB_ELEMENT_COM2USHUB) )
            {
                CommandOfThisRecv = atts.getValue(HUB_ATTRIBUTE_TYPE);
            } 
            else if( localName.equals(HUB_ELEMENT_ERRORCODE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_ERRORMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULTMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_SEQUSERID) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_PHONENUMBER) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATA) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATAHASH) )
            {
                flag = true;
            }
            // A new buffer for each listed element keeps text from an earlier element out of this
            // one. Elements not listed leave buffering as it was.
            if(flag == true)
            {
                buff = new StringBuffer("");
                isBuffering = true;
            }
        }
            
        /**
         * Runs for every closing tag, listed or not, and reads whatever the current buffer holds
         * at that moment.
         */
        public void endElement(String uri, String localName, String qName)
        {
            String buffstr = buff.toString();
            if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                // Only the first result in a reply is taken, because once it replaces 600 the
                // guard fails. Integer.parseInt does not trim, so a text such as a digit wrapped
                // in a newline throws and fails the attempt.
                if(SAVE_LOAD_RESULT == 600)
                {
                    SAVE_LOAD_RESULT = Integer.parseInt(buffstr);
                }
            }

            // Text after this closing tag, such as whitespace before the next element, is not
            // collected.
            isBuffering = false;
            if( buffstr.equals("NOT") )
            {
                //"NOT"の場合は何もしない
            }
            
            // Clears the buffer so a later closing tag without a new start, such as the root's,
            // reads empty text.
            buff.delete(0, buff.length() );
        }
            
        /**
         * SAX may deliver one element's text over several calls. That is why it is accumulated
         * here and read only at the end tag.
         */
        public void characters(char[] chars, int start, int leng)
        {
            if(isBuffering == true)
            {
                    buff.append(chars, start, leng);
            }
        }
    }

    /**
     * Handler for restore replies. Besides the result, it keeps the decoded data text in decode64.
     * When the datahash element ends, it hashes that text and compares the hash with the received
     * one; on a match it splits the bytes into 2424-byte blocks and overwrites the save files. The
     * data element must close before datahash, and a hash with no earlier data is ignored.
     */
    class LoadDataRecvHandler extends DefaultHandler
    {
        StringBuffer buff = null;
        /**
         * Decoded text from the latest data element. The field survives across attempts, because
         * one handler instance serves the whole retry loop.
         */
        String decode64 = null;
        private boolean isBuffering = false;
            

        public LoadDataRecvHandler() 
        {
            super();
        }
            

        public void startElement(String uri, String localName, String qName, Attributes atts)
        {
            boolean flag = false;
                
            if( localName.equals(HUB_ELEMENT_COM2USHUB) )
            {
                CommandOfThisRecv = atts.getValue(HUB_ATTRIBUTE_TYPE);
            } 
            else if( localName.equals(HUB_ELEMENT_ERRORCODE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_ERRORMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULTMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_SEQUSERID) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_PHONENUMBER) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATA) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATAHASH) )
            {
                flag = true;
            }
            // Same element list as the backup handler, so data and datahash are buffered like any
            // other listed element.
            if(flag == true)
            {
                buff = new StringBuffer("");
                isBuffering = true;
            }
        }
            
        public void endElement(String uri, String localName, String qName)
        {
            String buffstr = buff.toString();
            if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                // The first result element wins here too. A later hash mismatch can still override
                // it with 210.
                if(SAVE_LOAD_RESULT == 600)
                {
                    SAVE_LOAD_RESULT = Integer.parseInt(buffstr);
                }
            }
            else if( localName.equals(HUB_ELEMENT_DATA) )
            {
                // Base64.decode takes and returns a String here. The decoded text waits in
                // decode64 until datahash arrives.
                decode64 = Base64.decode(buffstr);
            }
            else if( localName.equals(HUB_ELEMENT_DATAHASH) )
            {
                byte unifiedbuf[] = null;
                String saveData = "";
                try
                {
                    if(decode64 == null)
                    {
                       // Without decoded data there is nothing to verify, so the method returns at
                       // once and writes no file.
                       return;
                    }
                    saveData = decode64;
                    // Under ISO-8859-1 each character turns back into one byte, which undoes the
                    // encoding the save side used.
                    unifiedbuf = saveData.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                
                if(decode64 != null)
                {
                    String MD5result = "";
                    // The hash is taken over the decoded string, just as backup hashed the string
                    // before encoding it. It is lower-cased to match the form backup sent, and the
                    // received text is compared as it is.
                    MD5result = MD5class.MD5(saveData);
                    MD5result = MD5result.toLowerCase();
                    if(buffstr.equals(MD5result))
                    {
                        byte[] filebuf = new byte[SAVEDATA_FILE_SIZE];
                        byte[] filebuf2 = new byte[SAVEDATA_FILE_SIZE];
                        byte[] filebuf3 = new byte[SAVEDATA_FILE_SIZE];

                        // The first 2424 bytes go to game_info.dat and the next 2424 to
                        // game_info_2.dat. A 4848-byte restore fills exactly these two.
                        for(int i = 0; i < SAVEDATA_FILE_SIZE; i++)
                        {
                            filebuf[i] = unifiedbuf[i];
                        }
                        for(int i = SAVEDATA_FILE_SIZE; i < SAVEDATA_FILE_SIZE*2; i++)
                        {
                            filebuf2[i-SAVEDATA_FILE_SIZE] = unifiedbuf[i];
                        }
                        // Only a backup longer than 4848 bytes produces a third block. For a
                        // 7272-byte three-file backup, offsets 4848 to 7271 map to 0 to 2423 of
                        // filebuf3.
                        if(unifiedbuf.length > SAVEDATA_FILE_SIZE*2)
                        {
                            for(int i = SAVEDATA_FILE_SIZE*2; i < unifiedbuf.length; i++)
                            {
                                filebuf3[i-SAVEDATA_FILE_SIZE*2] = unifiedbuf[i];
                            }
                        }
                        // Each file is written in its own try, so a failure on one is printed and
                        // the others are still written. A write failure does not change the
                        // reported result.
                        try
                        {
                            String filePath = WrapperUserDefined.SaveDataPath + "/game_info.dat";
    	                    FileOutputStream file = new FileOutputStream(filePath);
    	                    file.write(filebuf);
    	                    file.close();
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                        try
                        {
                            String filePath2 = WrapperUserDefined.SaveDataPath + "/game_info_2.dat";
                            FileOutputStream file = new FileOutputStream(filePath2);
                            file.write(filebuf2);
                            file.close();
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        // The third file is written only when a third block exists; a two-file
                        // restore leaves game_info_3.dat as it was.
                        if(unifiedbuf.length > SAVEDATA_FILE_SIZE*2)
                        {
                            try
                            {
                                String filePath3 = WrapperUserDefined.SaveDataPath + "/game_info_3.dat";
                                FileOutputStream file = new FileOutputStream(filePath3);
                                file.write(filebuf3);
                                file.close();
                            }catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        // A mismatch overrides any result already parsed, without the 600 guard,
                        // so 210 is reported whatever the server sent. No file is written in this
                        // case.
                        SAVE_LOAD_RESULT = 210;
                    }
                }
            }

            isBuffering = false;
            if( buffstr.equals("NOT") )
            {
                //"NOT"の場合は何もしない
            }
            
            // Clearing here also wipes the hash text, since the buffer is shared by every element.
            buff.delete(0, buff.length() );
        }
            
        public void characters(char[] chars, int start, int leng)
        {
            if(isBuffering == true)
            {
                    buff.append(chars, start, leng);
            }
        }
    }

    
    /**
     * Handler for restore-confirm replies. It buffers the same elements as SaveDataRecvHandler,
     * and likewise only the result element changes SAVE_LOAD_RESULT; decode64 is never written.
     */
    class LoadDataRecvConfirmHandler extends DefaultHandler
    {
        StringBuffer buff = null;
        String decode64 = null;
        private boolean isBuffering = false;
            

        public LoadDataRecvConfirmHandler() 
        {
            super();
        }
            

        public void startElement(String uri, String localName, String qName, Attributes atts)
        {
            boolean flag = false;
                
            if( localName.equals(HUB_ELEMENT_COM2USHUB) )
            {
                // Keeps the type attribute of the reply's root, as the other handlers do.
                CommandOfThisRecv = atts.getValue(HUB_ATTRIBUTE_TYPE);
            } 
            else if( localName.equals(HUB_ELEMENT_ERRORCODE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_ERRORMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULTMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_SEQUSERID) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_PHONENUMBER) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATA) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATAHASH) )
            {
                flag = true;
            }
            if(flag == true)
            {
                buff = new StringBuffer("");
                isBuffering = true;
            }
        }
            
        public void endElement(String uri, String localName, String qName)
        {
            String buffstr = buff.toString();
            if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                // The first result wins. A non-numeric text throws and makes this attempt count as
                // failed.
                if(SAVE_LOAD_RESULT == 600)
                {
                    SAVE_LOAD_RESULT = Integer.parseInt(buffstr);
                }
            }

            isBuffering = false;
            if( buffstr.equals("NOT") )
            {
                //"NOT"の場合は何もしない
            }
            
            buff.delete(0, buff.length() );
        }
            
        public void characters(char[] chars, int start, int leng)
        {
            if(isBuffering == true)
            {
                    buff.append(chars, start, leng);
            }
        }
    }

    
    /**
     * Handler shared by both delete requests. It records only the first result element into
     * SAVE_LOAD_RESULT.
     */
    class SaveDataDeleteHandler extends DefaultHandler
    {
        StringBuffer buff = null;
        String decode64 = null;
        private boolean isBuffering = false;
            

        public SaveDataDeleteHandler() 
        {
            super();
        }
            

        public void startElement(String uri, String localName, String qName, Attributes atts)
        {
            boolean flag = false;
                
            if( localName.equals(HUB_ELEMENT_COM2USHUB) )
            {
                CommandOfThisRecv = atts.getValue(HUB_ATTRIBUTE_TYPE);
            } 
            else if( localName.equals(HUB_ELEMENT_ERRORCODE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_ERRORMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULTMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_SEQUSERID) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_PHONENUMBER) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATA) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATAHASH) )
            {
                flag = true;
            }
            // A fresh buffer is opened for each listed element, so a later endElement reads only
            // that element's text.
            if(flag == true)
            {
                buff = new StringBuffer("");
                isBuffering = true;
            }
        }
            
        public void endElement(String uri, String localName, String qName)
        {
            String buffstr = buff.toString();
            if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                // Same first-result rule as the other handlers: the guard lets only a value read
                // while the result is still 600 through.
                if(SAVE_LOAD_RESULT == 600)
                {
                    SAVE_LOAD_RESULT = Integer.parseInt(buffstr);
                }
            }

            isBuffering = false;
            if( buffstr.equals("NOT") )
            {
                //"NOT"の場合は何もしない
            }
            
            buff.delete(0, buff.length() );
        }
            
        /**
         * Appends only while a listed element is open, so text between elements is skipped.
         */
        public void characters(char[] chars, int start, int leng)
        {
            if(isBuffering == true)
            {
                    buff.append(chars, start, leng);
            }
        }
    }

    
    /**
     * Handler for check replies. It records the first result element in the same way and keeps
     * nothing else.
     */
    class SaveDataCheckHandler extends DefaultHandler
    {
        StringBuffer buff = null;
        String decode64 = null;
        private boolean isBuffering = false;
            

        public SaveDataCheckHandler() 
        {
            super();
        }
            

        public void startElement(String uri, String localName, String qName, Attributes atts)
        {
            boolean flag = false;
                
            if( localName.equals(HUB_ELEMENT_COM2USHUB) )
            {
                CommandOfThisRecv = atts.getValue(HUB_ATTRIBUTE_TYPE);
            } 
            else if( localName.equals(HUB_ELEMENT_ERRORCODE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_ERRORMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_RESULTMESSAGE) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_SEQUSERID) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_PHONENUMBER) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATA) )
            {
                flag = true;
            }
            else if( localName.equals(HUB_ELEMENT_DATAHASH) )
            {
                flag = true;
            }
            if(flag == true)
            {
                buff = new StringBuffer("");
                isBuffering = true;
            }
        }
            
        public void endElement(String uri, String localName, String qName)
        {
            String buffstr = buff.toString();
            if( localName.equals(HUB_ELEMENT_RESULT) )
            {
                // The check outcome is this one integer, later passed to SaveDataEvent with
                // SAVEDATA_TYPE_DATA_CHECK.
                if(SAVE_LOAD_RESULT == 600)
                {
                    SAVE_LOAD_RESULT = Integer.parseInt(buffstr);
                }
            }

            isBuffering = false;
            if( buffstr.equals("NOT") )
            {
                //"NOT"の場合は何もしない
            }
            
            // Cleared after every closing tag, so each listed element starts from empty text.
            buff.delete(0, buff.length() );
        }
            
        public void characters(char[] chars, int start, int leng)
        {
            if(isBuffering == true)
            {
                    buff.append(chars, start, leng);
            }
        }
    }
    
}
