/*
 * Turns raw server frames into decoded results. parsePacket checks the 16-byte header and the
 * session id, decrypts and expands the body if the header asks for it, then dispatches on main
 * type and child type to one of the on* handlers. Multi-packet responses build up in app-held
 * lists, pendingStocks, bitReader or multiPacketBuffer until the last packet arrives; the handler
 * then stores the decoded object in result and sets responseReady. Outgoing frames go through
 * send, which starts a NetSendThread on demand; sendHeartbeat needs that thread to exist already.
 * Connection failures are posted to the registered Handler.
 */
package com.sellalia.protocol;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.AnswerPacket;
import com.sellalia.bean.DetailRecord;
import com.sellalia.bean.KLine;
import com.sellalia.bean.KLineData;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.StockBatch;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TickRecord;
import com.sellalia.bean.TrendData;
import com.sellalia.utils.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 交易数据包处理
 */
public class PacketProcessor {
	static final String TAG = PacketProcessor.class.getSimpleName();
	QlMobileApp app;
	
	/**
	 * Zero means no session is fixed yet; onConnect(true) resets it to zero, and sendHeartbeat
	 * puts the current value in the heartbeat header.
	 */
	public int sessionId;		//由首个响应包头赋值
	/**
	 * When false, sendHeartbeat sends nothing and returns 0.
	 */
	public boolean autoSend = true;
	public int errorCount;
	public int dispatchCount;
	public int counters[];
	
	int codeCount = 0;
	String codes[];
	
	Handler handler;
	NetSendThread sendThread;
	ByteBuffer ioBuffer = ByteBuffer.allocate(9100);
	int linkLostCode = 204;
	int eventType = 0;

	
	/**
	 * 100 by default, 101 when the last frame's header version was 2, and 102 when a [146] trade
	 * reply carried error text.
	 */
	int responseType = 100;
	/**
	 * Set together with result once a complete response is decoded. In this class only an empty
	 * T-type report sets it false, so whoever reads result must reset it.
	 */
	boolean responseReady;
	Object result;
	
	private Decompressor decompressor;
	private BitReader bitReader = new BitReader();
	/**
	 * Collects the packets of one [144] or [146] reply; it is set to null after each completed
	 * response so the next one starts fresh.
	 */
	private TradeResponse multiPacketBuffer;
	/**
	 * Detail records from [145,14] packets, kept until the last packet and cleared after it is
	 * published.
	 */
	private List<DetailRecord> pendingStocks = new ArrayList<DetailRecord>();
	private List<StockQuote> stockInfoCache = new ArrayList<StockQuote>();
	int childType;
	int lastMainType;
	
	public PacketProcessor(QlMobileApp app) {
		this.app = app;
		decompressor = new Decompressor();
		counters = new int[10];
	}
	
	/**
	 * Copies the first nCount entries into a new array, so nCount must not be larger than
	 * codes.length.
	 */
	public void setCodes(String[] codes, int nCount) {
		codeCount = nCount;
		this.codes = new String[codeCount];
		for(int i=0; i<codeCount; ++i)
			this.codes[i] = codes[i];
	}
	
	/**
	 * Dropping the reference makes the next send create and start a new thread.
	 */
	public void stop() {
		if(sendThread!=null) {
			sendThread.quit();
			sendThread = null;
		}
	}
	
	public boolean isRunning() {
		return sendThread!=null && sendThread.isWorking();
	}
	
	public void setHandler(Handler h) {
		handler = h;
		if(h == null) Logger.debug(TAG, "handler is null!");
	}
	
	public Handler getHandler() {
		return handler;
	}

	/**
	 * These four methods all delegate to setHandler.
	 */
	public void setCallback(Handler h) { setHandler(h); }
	public void setMainHandler(Handler h) { setHandler(h); }
	public void setListener(Handler h) { setHandler(h); }
	public void register(Handler h) { setHandler(h); }

	/**
	 * 连接结果：成功时重置 sessionId（由新连接的首个应答赋值），失败时通知错误
	 */
	void onConnect(boolean ok) {
		if (ok) sessionId = 0;
		else showError(-1, "连接服务器失败");
	}
	
	/**
	 * Returns the bytes consumed (bodyLength + 16) on success, for example 216 for a 200-byte
	 * body. It returns 0 when fewer than 16 bytes are available, and otherwise whatever
	 * non-positive value decodeHeader gives. Other negative codes are -10 for a session mismatch,
	 * -11 for an unknown crypt type, -12 when expansion fails, -13 for an unknown zip type, -14
	 * when the error flag is set and -15 for a bad body length; a negative decrypt result is
	 * passed through unchanged.
	 */
	protected int parsePacket(byte[] buf, int len) {
		int r = 0;
		
		// 包头长度为 16 字节
		if (len < 16) {
			Logger.error(TAG, "size < MC_FrameHead_LEN!");
			r = 0;
		} else {
			PacketHeader head = new PacketHeader();
			r = PacketCodec.decodeHeader(buf, len, head);
			if(r<=0) {
				if (r < 0) {
					Logger.error(TAG, "CheckData Error!!! " + r);
				}
			} else {
                // 验证sessionId 是否正确
                if (sessionId == 0) {
					// The first valid header after a reset fixes the session. Any later frame with
					// a different id is rejected before any body work is done.
					sessionId = head.sessionId;
				} else {
                    if (sessionId != head.sessionId) {
						Logger.error(TAG, "SessionID Error!!! ----" + sessionId + " ===== " + head.sessionId);
						r = -10;
						return r;
					}
				}

				int bl = head.bodyLength;
				int pl = 0;
				// The body must fit in the bytes after the header; with len 100, bl may be at most
				// 84.
				if (bl < 0 || bl > len - 16) {
					Logger.error(TAG, "BodyLength Error!!! " + bl);
					r = -15;
					return r;
				}
				Logger.info(TAG, "MainType: " + head.mainType + " ChildType: " + head.childType + "  ErrorFlag:" + head.errorFlag + "  ErrorCode" + head.errorCode);
				// 错误包检查
				if (head.errorFlag == 1) {
					// Frames carrying the error flag stop here, so no handler sees them. The
					// errorCode checked in onTradeResponse is a separate field.
					r = -14;
					return r;
				}

				// 解密
                if (head.cryptType == 1) {
                    // 解密 从head 之后开始加密的。
					pl = CryptoUtil.decrypt(buf, 16, bl, buf,
							16, bl, CryptoUtil.KEY);
					// Decryption writes back into buf at offset 16, so the copies below read
					// plaintext; pl is the decrypted length.
					if (pl < 0) {
						Logger.error(TAG, "Decrypt Error!!! " + pl);
						return pl;
					}
                } else if (head.cryptType == 0) {
					pl = bl;
                } else {
					Logger.error(TAG, "head.crypt not support...");
					r = -11;
					return r;
				}

				// At least 9100 bytes, so the 9000-byte expansion limit always fits; uncompressed
				// bodies longer than that get an array of size bl.
				byte[] body = new byte[Math.max(9100, bl)];

				// 解压 如果有压缩过的话
                if (head.zipType == 1) {
					// The compressed bytes are copied out of buf into a buffer with 100 bytes of
					// slack before being expanded.
					byte[] tmpBuf = new byte[bl + 100];

                    System.arraycopy(buf, 16, tmpBuf, 0, bl);

					// Output is capped at 9000 bytes, and pl becomes the expanded length. A result
					// of zero or less aborts the frame with -12.
					pl = decompressor.expand(tmpBuf, bl, body,
							9000);

					if (pl <= 0) {
						Logger.error(TAG, "ExpandBuf Error!!!");
                        return -12;
					}
				} else if (head.zipType == 0) {
					System.arraycopy(buf, 16, body, 0, bl);
                } else {
					Logger.error(TAG, "head.zip not support...");
					r = -13;
					return r;
				}

				// Set for every accepted frame before dispatch; onTradeResponse can still change
				// it to 102.
				if (head.version == 2) {
					responseType = 101;
				} else {
					responseType = 100;
				}
				childType = head.childType;

				/*------------------------------------  多包处理  ----------------------------------------*/
				switch (head.mainType) {
				// [144,6] and [144,7] match the certify and query requests built by RequestSender.
				// Other child types are consumed without producing a result.
				case 144:
					switch (childType) {
					case 6:
					case 7:
						onMdbfResponse(body, pl, head);
						break;
					}
                    break;
				// Unlisted child types fall through, yet the frame still counts as consumed.
				case 145:
					switch (childType) {
					case 11: //自选股
						onSelfSelect(body, pl, head);
						break;
					case 12:
                        onSelfSelectReport(body, pl, head);
						break;
					case 14:
                        onStockListPackage(body, pl, head);
						break;
					case 17:
                        onSelfSelectUpdate(body, pl, head);
						break;
					case 53:
                        onUploadSelfSelect(body, pl, head);
						break;
					case 32: //K线
                        onKLine(body, pl, head);
						break;
					case 36:
                        onMultiList(body, pl, head);
						break;
					case 29:
                        onSinglePackage(body, pl, head);
						break;				
					case 10:
                        onSimpleResult(body, pl);
						break;
					case 27://报价
                        onStockReportPackage(body, pl, head);
						break;
					case 28: //合约信息报价
						onContractReportPackage(body, pl, head);
						break;		
					case 33: //分时
                        onTrend(body, pl, head);
						break;
					case 26: //获取股票类别
                        onStockMenu(body, pl);
						break;
					case 110:
                    	onBufferWithRecord(body, pl, head);
                    	break;
					case 112:
                        onBufferResponse(body, pl, head);
						break;
					case 111:
                        onMessage(body, pl, head);
						break;
					}
                    break;
				// Every child type of main type 146 goes to the trade handler.
				case 146:
					onTradeResponse(body, pl, head);
					break;
				}
				/*------------------------------------  多包处理  ----------------------------------------*/
				r = bl + 16;
			}
		}
		return r;
	}
	
	/**
	 * 发送
	 */
	public synchronized int send(byte[] buffer,int offset,int dwLength) {
		// Synchronized, so concurrent callers cannot both start a thread. A thread that has
		// stopped running is replaced before the bytes are queued.
		if (sendThread == null || !sendThread.running) {
			sendThread = new NetSendThread(this);
			sendThread.running = true;
			sendThread.start();
		}
		return sendThread.send(buffer, offset, dwLength);
	}
	
	/**
	 * 发送心跳包
	 */
	public int sendHeartbeat(){
		int ret = 0;
		// Never starts the send thread itself. The frame is a header only: zero types, zero body
		// length and the current sessionId.
		if (autoSend && sendThread != null){
			byte bf[] = new byte[9000];
			//心跳包长度是16个字节
			int nBufLength = PacketCodec.encodeHeader((byte)0, (byte)0, (byte)0, sessionId, 0, bf, 0, 16, (byte)0);
			ret = sendThread.sendRaw(bf, 0, nBufLength, true);
		}
		return ret;
	}
	
	/**
	 * 错误返回
	 * @param err_no
	 * @param err_str
	 */
	private void showError(int err_no, String err_str) {
        // Posts what -100 with arg1 set to err_no and obj set to the text. Nothing is posted when
        // there is no handler or the text is empty; a timeout text is skipped only when err_no is
        // 0.
        if (handler != null) {
			Logger.info(TAG, "handler 通知 各页面 进行错误处理");
            if ((err_no != 0 || !err_str.contains("请求数据超时"))) {
                if (!TextUtils.isEmpty(err_str)) {
					Message m = handler.obtainMessage(-100, err_no, 0,
                            err_str);
					handler.sendMessage(m);
				}
			}
		}
	}
	
	/**
	 * Groups adjacent menu items with the same code into runs, and adds the last item of each run
	 * with the dates of the whole run. For example, (A,d1),(A,d2),(B,d3) gives A with [d1,d2] and
	 * B with [d3]. Each run also yields one StockQuote, taken from the run's first item, to
	 * subscribe. Equal codes that are not adjacent form separate runs.
	 */
	private void onStockMenu(byte[] body, int pl) {
		// The menu is rebuilt from scratch on every [145,26] reply.
		app.mTMenu.items.clear();
		List<MenuItem> menuList = PacketDecoder.parseMenuList(body, pl);
		List<StockQuote> stocks = new ArrayList<StockQuote>();
		
		String lastCode = "";
		List<Integer> dateTypes = new ArrayList<Integer>();
		int i=0;
		for (MenuItem item : menuList) {
			if (!TextUtils.equals(lastCode, item.code)) {
				StockQuote stock = new StockQuote();
				stock.market = item.market;
				stock.code = item.code;
				stocks.add(stock);
				// When the code changes, the item just before it closes the previous run; at i ==
				// 0 there is no previous run to close.
				if (i!=0) {
					MenuItem m = menuList.get(i-1);
					m.dates.clear();
					m.dates.addAll(dateTypes);
					app.mTMenu.items.add(m);
				}
				dateTypes.clear();
				dateTypes.add(item.date);
			} else {
				dateTypes.add(item.date);
			}
			
			// The final item has no following code change, so it closes its own run here.
			if (i==menuList.size()-1) {
				MenuItem m = menuList.get(i);
				m.dates.clear();
				m.dates.addAll(dateTypes);
				app.mTMenu.items.add(m);
			}
			
			lastCode = item.code;
			++i;
		}
		
		if (QlMobileApp.getInstance().getIsDebug()) {
			for (MenuItem mi : app.mTMenu.items) {
				StringBuilder sb = new StringBuilder();;
				sb.append("股票代码:");
				sb.append(mi.code);
				sb.append("日期：");
				for (Integer d : mi.dates) {
					sb.append(d);
					sb.append("/");
				}
				Logger.info(TAG, sb.toString());
			}
		}
		/**
		 * 将基本的请求发送
		 */
		app.mHqNet.setHandler(handler);
		// The quote connection shares this processor's handler, and each stock is subscribed with
		// this fixed list of market types.
		List<Integer> marketTypes = new ArrayList<Integer>();
		marketTypes.add(10);
		marketTypes.add(9);
		marketTypes.add(30);
		marketTypes.add(1);
		marketTypes.add(19);
		QuoteSubscriber.subscribe(app.mHqNet, stocks, marketTypes);
	}
	
	/**
	 * A single-packet reply with no packet numbering.
	 */
	private void onSimpleResult(byte[] body, int pl) {
		Object answer = PacketDecoder.parseSingleAnswer(body, pl);
		result = answer;
		responseReady = true;
	}
	
	private void onBufferResponse(byte[] body, int pl, PacketHeader head) {
		TradeResponse rsp = new TradeResponse();
        rsp.load(body, 0, pl);
		result = rsp;
		responseReady = true;
	}
	
	/**
	 * Every packet is parsed, but only the one decoded from the last packet becomes the result.
	 */
	private void onSinglePackage(byte[] body, int pl, PacketHeader head) {
		AnswerPacket packet = PacketDecoder.parseAnswerPacket(body, pl);
		Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
		if (head.packageNo == head.packageNum - 1) {
			result = packet;
			responseReady = true;
		}
	}
	
	private void onStockListPackage(byte[] body, int pl, PacketHeader head) {
		List<DetailRecord> records = PacketDecoder.parseDetailList(body, pl);
		pendingStocks.addAll(records);
		Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
		if (head.packageNo == head.packageNum - 1) {
			StockBatch packet = new StockBatch();
			packet.records.addAll(pendingStocks);
			result = packet;
			responseReady = true;
			pendingStocks.clear();
		}
	}
	
	/**
	 * T型报表
	 * @param body
	 * @param pl
	 * @param head
	 */
	private void onStockReportPackage(byte[] body, int pl, PacketHeader head) {
		// This handler and the other report and list handlers below share app.mStockInfos, so one
		// multi-packet response has to finish before another begins. Packet 0 clears whatever was
		// left over.
		if (head.packageNo == 0) {
			app.mStockInfos.clear();
		}
		List<StockQuote> stocks = PacketDecoder.parseCountedList(body, pl);
		app.mStockInfos.addAll(stocks);
		Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
		if (head.packageNo == head.packageNum - 1) {
			QuoteListResult packet = new QuoteListResult();
			packet.stocks.addAll(app.mStockInfos);
			result = packet;
			// An empty report stores an empty result but leaves responseReady false.
			if (packet.stocks.size()<=0) {
				responseReady = false;
			} else {
				responseReady = true;	
			} 
			Logger.debug(TAG, "T型报表num：" + packet.stocks.size());
			app.mStockInfos.clear();
		}
	}
	
	/**
	 * 合约报表
	 * @param body
	 * @param pl
	 * @param head
	 */
	private void onContractReportPackage(byte[] body, int pl, PacketHeader head) {
		if (head.packageNo == 0) {
			app.mStockInfos.clear();
		}
		List<StockQuote> stocks = PacketDecoder.parseTotalSizeList(body, pl);
		app.mStockInfos.addAll(stocks);
		Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
		if (head.packageNo == head.packageNum - 1) {
			QuoteListResult packet = new QuoteListResult();
			packet.stocks.addAll(app.mStockInfos);
			result = packet;
			responseReady = true;
			Logger.debug(TAG, "合约报表num：" + packet.stocks.size());
			app.mStockInfos.clear();
		}
	}
	
	private void onMultiList(byte[] body, int pl, PacketHeader head) {
		if (head.packageNo == 0) {
			app.mStockInfos.clear();
		}
		List<StockQuote> stocks = PacketDecoder.parseStockList(body, pl);
		app.mStockInfos.addAll(stocks);
		Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
		if (head.packageNo == head.packageNum - 1) {
			List<StockQuote> result2 = new ArrayList<StockQuote>();
			result2.addAll(app.mStockInfos);
			result = result2;
			responseReady = true;
			Logger.debug(TAG, "[145,36]--->num：" + result2.size());
			app.mStockInfos.clear();
		}
	}
	
	/**
	 * Unlike the report handlers, this one does not clear on packet 0 and relies on the clear done
	 * after the previous response completed.
	 */
	private void onSelfSelect(byte[] body, int pl, PacketHeader head) {
		List<StockQuote> stocks = PacketDecoder.parseSecurityEntries(body, pl);
		app.mStockInfos.addAll(stocks);
		Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
		if (head.packageNo == head.packageNum - 1) {
			QuoteListResult packet = new QuoteListResult();
			packet.stocks.addAll(app.mStockInfos);
			result = packet;
			responseReady = true;
			Logger.debug(TAG, "自选num：" + packet.stocks.size());
			app.mStockInfos.clear();
		}
	}
	
	private void onSelfSelectReport(byte[] body, int pl, PacketHeader head) {
		if (head.packageNo == 0) {
			app.mStockInfos.clear();
		}
		List<StockQuote> stocks = PacketDecoder.parseStockListAlt(body, pl);
		app.mStockInfos.addAll(stocks);
		Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
		if (head.packageNo == head.packageNum - 1) {
			QuoteListResult packet = new QuoteListResult();
			packet.stocks.addAll(app.mStockInfos);
			result = packet;
			responseReady = true;
			Logger.debug(TAG, "自选num：" + packet.stocks.size());
			app.mStockInfos.clear();
		}
	}
	
	private void onSelfSelectUpdate(byte[] body, int pl, PacketHeader head) {
		List<StockQuote> stocks = PacketDecoder.parseStockListWide(body, pl);
		app.mStockInfos.addAll(stocks);
		Logger.debug(TAG, "多包 PackageNo：" + head.packageNo + "PackageNum:" + head.packageNum);
		if (head.packageNo == head.packageNum - 1) {
			QuoteListResult packet = new QuoteListResult();
			packet.stocks.addAll(app.mStockInfos);
			result = packet;
			responseReady = true;
			Logger.debug(TAG, "自选num：" + packet.stocks.size());
			app.mStockInfos.clear();
		}
	}
	
	private void onTrend(byte[] body, int pl, PacketHeader head) {
		List<TickRecord> records = PacketDecoder.parseTickList(body, pl);
		// Ticks build up in app.mTrendInfos until the last packet arrives; packet 0 does not reset
		// them.
		app.mTrendInfos.addAll(records);
		if (head.packageNo == head.packageNum - 1) {
			TrendData data = new TrendData();
			data.ticks.addAll(app.mTrendInfos);
			result = data;
			responseReady = true;
			app.mTrendInfos.clear();
		}
	}
	
	private void onKLine(byte[] body, int pl, PacketHeader head) {
		List<KLine> records = PacketDecoder.parseRecords(body, pl);
		app.mKLineInfo.addAll(records);
		if (head.packageNo == head.packageNum - 1) {
			KLineData data = new KLineData();
			data.lines.addAll(app.mKLineInfo);
			result = data;
			responseReady = true;
			app.mKLineInfo.clear();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void onMessage(byte[] body, int pl, PacketHeader head) {
		// The body is decoded as UTF-8 text and stored under "MESSAGE", and it is also parsed into
		// a TradeResponse for the caller.
		String message = EncodingUtils.getString(body, 0, pl, "UTF-8");
		app.spUtils.putString("MESSAGE", message);
		TradeResponse rsp = new TradeResponse();
        rsp.load(body, 0, pl);
		result = rsp;
		responseReady = true;
	}
	
	private void onUploadSelfSelect(byte[] body, int pl, PacketHeader head) {
		if (head.packageNo == 0) {
			// Packet 0 discards leftover bytes, and the later packets are appended in order.
			bitReader.reset();
			bitReader.append(body, pl);
		}
		else {
			bitReader.append(body, pl);
		}
		// 最后一个包到了，数据包解析完成
		if (head.packageNo+1 == head.packageNum) {
			// The fields are read in this fixed order. Only the update flag becomes the result, as
			// a boxed Integer.
			int bFlag = bitReader.readInt(1);
			String sName = bitReader.readString(2);
			int nUpdateFlag = bitReader.readInt(5);
			int nUpdateDate = bitReader.readDate(3);
			int nUpdateTime = bitReader.readTime(3);
			String strCodeList = bitReader.readString(4);
			Logger.debug(TAG, "上传自选股[145,53]返回--->actionType = " + bFlag + ", user = " + sName 
					+ ", date = " + nUpdateDate + " " + nUpdateTime
					+ ", nUpdateFlag = " + nUpdateFlag + ", codelist = " + strCodeList);
			
			result = nUpdateFlag;
			responseReady = true;
		}
	}
	
	/**
	 * 交易应答 [146, 功能号]：errorCode 非 0 时包体是错误文本（what 102），否则是记录集
	 */
	private void onTradeResponse(byte[] body, int pl, PacketHeader head) {
		// A non-zero errorCode means the body is UTF-8 error text and not a record set.
		if (head.errorCode != 0) {
			result = new String(body, 0, pl, ByteReader.UTF8);
			responseType = 102;
			responseReady = true;
		} else {
			onMdbfResponse(body, pl, head);
			// tradeResult runs only when a response is complete, and receives the child type as
			// the function number.
			if (responseReady) result = tradeResult(head.childType, result);
		}
	}

	/** 交易应答结果对象，默认为记录集 */
	Object tradeResult(int function, Object rsp) {
		return rsp;
	}

	/**
	 * 以追加方式解析后，再按多包数据处理
	 * @param body
	 * @param pl
	 * @param head
	 */
	private void onBufferWithRecord(byte[] body, int pl, PacketHeader head){
		// The packet is parsed on its own first, and then also fed to onMdbfResponse, which runs
		// last and handles multi-packet assembly.
		TradeResponse rsp = new TradeResponse();
        rsp.append(body, 0, pl);
		if (head.packageNum <= 1) {
			result = rsp;
			responseReady = true;
		}
		onMdbfResponse(body, pl, head);
	};
	
	/**
	 * 多包数据拼接，最后一包到达后作为结果
	 * @param body
	 * @param pl
	 * @param head
	 */
	private void onMdbfResponse(byte[] body, int pl, PacketHeader head) {
		// With packageNum 3, packet 0 loads the buffer, packet 1 appends, and packet 2 appends and
		// publishes. Exceptions are logged and swallowed, leaving responseReady unchanged and any
		// partial buffer in place.
		try {
			if (multiPacketBuffer==null) multiPacketBuffer = new TradeResponse();
			if (head.packageNum > 1) {
				if (head.packageNo==0) multiPacketBuffer.load(body, 0, pl);
				else multiPacketBuffer.append(body, 0, pl);
				
				if (head.packageNo == head.packageNum-1) {
					result = multiPacketBuffer;
					responseReady = true;
					multiPacketBuffer = null;
				}
			}
			else {
				multiPacketBuffer.load(body, 0, pl);
				result = multiPacketBuffer;
				responseReady = true;
				multiPacketBuffer = null;
			}
		}catch (Exception e) {
			Logger.error(TAG, "reponse_MDBF--->" + e.toString());
		}
	}
	
}
