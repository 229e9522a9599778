/*
 * Stand-in for the Japan Meteorological Agency's page of one day's hourly values
 * (/obd/stats/etrn/view/hourly_s1.php), which can't be reached from here. SunShineHour reaches it
 * through Java's proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 * The 12th cell of each hour's row is the global radiation in MJ/m2: a clear-sky curve for that
 * day of the year, scaled by a cloud factor made from block number and date. Only 47xxx block
 * numbers have observations; any other request gets a page without the table.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.SplittableRandom;

public class JmaStub {
	public static void main(String[] arg) throws Exception{
		start(Integer.parseInt(arg[0]));
	}
	public static HttpServer start(int port) throws Exception{
		HttpServer sv = HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
		sv.createContext("/obd/stats/etrn/view/hourly_s1.php",ex->{
			byte[] b = page(ex.getRequestURI().getRawQuery()).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type","text/html; charset=UTF-8");
			ex.sendResponseHeaders(200,b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		sv.start();
		return sv;
	}
	static String page(String q){
		HashMap<String,String> p = new HashMap<>();
		if (q!=null)for (String s:q.split("&")){
			int ix = s.indexOf("=");
			if (ix>0)p.put(s.substring(0,ix),s.substring(ix+1));
		}
		String s = "<html><body>\n";
		try{
			int blk = Integer.parseInt(p.get("block_no"));
			int y = Integer.parseInt(p.get("year"));
			int m = Integer.parseInt(p.get("month"));
			int d = Integer.parseInt(p.get("day"));
			if (blk/1000!=47)throw new NumberFormatException();
			String t = "<table id=\"tablefix1\">\n<tr><th rowspan=\"2\">時</th><th colspan=\"10\">気圧・気温など</th>"
				+"<th rowspan=\"2\">全天日射量<br>(MJ/㎡)</th></tr>\n<tr>";
			for (int i=0;i<10;i++)t += "<th>-</th>";
			t += "</tr>\n";
			for (int h=1;h<=24;h++){
				double r = rad(blk,y,m,d,h);
				t += "<tr class=\"mtx\"><td style=\"white-space:nowrap\">"+h+"</td>";
				for (int i=0;i<10;i++)t += "<td class=\"data_0_0\">-</td>";
				t += "<td class=\"data_0_0\">"+(r<0?"":""+r)+"</td></tr>\n";
			}
			s += t+"</table>\n";
		}catch(NumberFormatException e){
			s += "<p>no data</p>\n";
		}
		return s+"</body></html>\n";
	}
	/** The hour ending at h o'clock, MJ/m2 to one decimal; -1 at night (an empty cell). */
	public static double rad(int blk,int y,int m,int d,int h){
		int[] md = {0,31,59,90,120,151,181,212,243,273,304,334};
		double jd = md[m-1]+d;
		double dec = 23.44*Math.PI/180*Math.sin(2*Math.PI*(jd-81)/365);
		// Every block gets the sun height at a fixed 35°, unlike real stations, whose values
		// follow their own latitude.
		double lat = 35*Math.PI/180;
		double sinH = Math.sin(lat)*Math.sin(dec)
			+Math.cos(lat)*Math.cos(dec)*Math.cos((h-0.5-12)*15*Math.PI/180);
		if (sinH<=0)return -1;
		double cloud = 0.3+0.7*new SplittableRandom(((blk*10000L+y)*100+m)*100+d).nextDouble();
		return Math.round(3.6*0.8*sinH*cloud*10)/10.0;
	}
}
