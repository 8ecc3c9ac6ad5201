/*
 * Serves AMF calls over Play by passing each request's raw body to a single Cinnamon
 * RequestProcessor and sending back its encoded reply as application/x-amf. The processor is built
 * lazily from an XML file in conf/ named by the "cinnamon.config" setting. Each call first
 * installs a fresh PlayRequestContext, then checks the declared length, processes and copies the
 * reply. Finally it releases both MINA buffers.
 */
package controllers.cinnamon;

import java.io.File;
import java.util.Arrays;

import org.apache.mina.common.ByteBuffer;
import org.spicefactory.cinnamon.config.CinnamonConfig;
import org.spicefactory.cinnamon.config.resource.FileSystemResource;
import org.spicefactory.cinnamon.config.xml.XmlConfigurationParser;
import org.spicefactory.cinnamon.io.RequestProcessor;
import org.spicefactory.cinnamon.service.RequestContext;

import play.Logger;
import play.Play;
import play.db.jpa.Transactional;
import play.mvc.Controller;
import play.mvc.Result;

public class  AmfController extends Controller{
		
		private static RequestProcessor _requestProcessor;
		private final static String PLAY_MODULE_ID = AmfController.class.getSimpleName();
		
		protected static void initCinnamon(){
			// Built only on the first call and reused by every later call.
			if(_requestProcessor == null){
				String cfgPath = "conf/"+ Play.application().configuration().getString("cinnamon.config");
				File cfgFile = Play.application().getFile(cfgPath);
				FileSystemResource fsr = new FileSystemResource(cfgFile.getAbsolutePath());
				XmlConfigurationParser xmlParser = new XmlConfigurationParser(fsr, false);
				CinnamonConfig cinnamonConfig = xmlParser.build();
				_requestProcessor = new RequestProcessor(cinnamonConfig);
			}
		}

		@Transactional
		public static Result amf() {
			initCinnamon();
			RequestContext.setCurrentContext(new PlayRequestContext(_requestProcessor.getConfig(), request(),response()));
			Result result = ok();
			ByteBuffer requestBuffer = null;
			ByteBuffer responseBuffer = null;
			try{
				// A missing or non-numeric Content-Length makes parseInt throw
				// NumberFormatException, which is answered with a 500.
				int len = Integer.parseInt(request().getHeader("Content-Length"));
				// Requests of 100000 bytes or more are not processed
				if(len < 100000){
					// Only the first len bytes of the raw body are wrapped as the request.
					requestBuffer = ByteBuffer.wrap(request().body().asRaw().asBytes(), 0, len);

					responseBuffer = _requestProcessor.process(requestBuffer);
					
					int responseLength = responseBuffer.remaining();
					
					response().setContentType("application/x-amf");
					response().setHeader("Content-Length", ""+responseLength);
					
					// The reply may start past index zero, so the copy runs from position to
					// limit; for example, position 4 with 20 remaining copies indices 4 through
					// 23.
					ByteBuffer sendBuff = ByteBuffer.wrap(responseBuffer.array(), responseBuffer.position(), responseLength);
					
					Logger.debug(PLAY_MODULE_ID +", receive: "+ len + ", "+"send: "+responseLength);
					
					result = ok(Arrays.copyOfRange(sendBuff.array(), sendBuff.position(), sendBuff.limit()));
				}else{
					// The caller still receives the plain ok() set above, with no AMF body.
					Logger.error(PLAY_MODULE_ID +", receive: "+ len + ", "+"send: "+0 + " --> too many data !");
				}
				
			}catch(NumberFormatException e){
				Logger.error(e.getMessage());
				result = internalServerError();
			}finally{
				// Runs on success and on failure, so neither buffer is left unreleased.
				if(requestBuffer != null){
					requestBuffer.release();
				}
				if(responseBuffer != null){
					responseBuffer.release();
				}
			}
			return result;
		}
	}
