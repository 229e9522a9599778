/*
 * Stand-in for the sunShine2 program's data, which can't be had: writes the station list
 * kishouP2.dat and the normal-year data kishouD2.dat into ../sunShine2/data/, the folder that
 * SunShineHour reads them from (run it in the program's working directory, www/java/sunShineHour/).
 * 801 made-up places, 17 or so in each of the 47 prefectures, 150 of them with 47xxx block numbers.
 */
import java.io.File;
import java.io.PrintWriter;

public class SunShine2Data {
	static String[] pref = {"北海道","青森県","岩手県","宮城県","秋田県","山形県","福島県","茨城県",
		"栃木県","群馬県","埼玉県","千葉県","東京都","神奈川県","新潟県","富山県","石川県","福井県",
		"山梨県","長野県","岐阜県","静岡県","愛知県","三重県","滋賀県","京都府","大阪府","兵庫県",
		"奈良県","和歌山県","鳥取県","島根県","岡山県","広島県","山口県","徳島県","香川県","愛媛県",
		"高知県","福岡県","佐賀県","長崎県","熊本県","大分県","宮崎県","鹿児島県","沖縄県"};

	public static void main(String[] arg) throws Exception{
		File dir = new File("../sunShine2/data");
		dir.mkdirs();
		PrintWriter pP = new PrintWriter(new File(dir,"kishouP2.dat"),"UTF-8");
		PrintWriter pD = new PrintWriter(new File(dir,"kishouD2.dat"),"UTF-8");
		int n47=0;
		for (int i=0;i<801;i++){
			int k = i*47/801;//都道府県 0-46, 北から南へ
			int blk = 1001+i;
			// 150 places, record 586 among them, are observatories with a 47xxx block number
			if ((i*150+300)/801 < ((i+1)*150+300)/801)blk = 47401+n47++;
			double lat = 43.5-12.0*k/46+1.2*Math.sin(i*2.1);
			double lon = 143.5-12.0*k/46+1.2*Math.sin(i*1.3);
			pP.println((i+1)+","+blk+","+pref[k]+(i+1)+","+(int)lat+","+(int)((lat-(int)lat)*600)
				+","+(int)lon+","+(int)((lon-(int)lon)*600)+","+(i*37)%20000);
			String s = (i+1)+","+blk;
			for (int m=1;m<=12;m++)// kWh/m2/日: 夏に多く, 南ほど多い
				s += ","+Math.round(100*(3.3+(40-lat)*0.05-1.5*Math.cos(2*Math.PI*(m-0.5)/12)))/100.;
			for (int j=0;j<13;j++)s += ",0";
			pD.println(s);
		}
		pP.close();
		pD.close();
	}
}
