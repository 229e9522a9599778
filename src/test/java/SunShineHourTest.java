/*
 * Tests the desktop SunShineHour program end to end by writing made-up station files, serving
 * made-up hourly radiation from a local HTTP stub reached as a proxy, and then driving the real
 * Swing window through its fields and buttons. Each test opens the program with start(), which
 * waits until pgw is positive. Helpers answer the option panes the program shows, join its reader
 * thread th, and read back label tables or written files. Expected values are recomputed from
 * JmaStub.rad and the generated files, so those must match the program's arithmetic.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Runs in www/java/sunShineHour/, the program's working directory, under a display. */
class SunShineHourTest {
	/**
	 * Started once for the whole class and stopped after the last test.
	 */
	static HttpServer jma;
	DecimalFormat df1 = new DecimalFormat("0.0");
	DecimalFormat df2 = new DecimalFormat("0.00");

	@BeforeAll
	static void stubs() throws Exception{
		// The data files must exist before any test starts the program, which reads them from
		// ../sunShine2/data/.
		SunShine2Data.main(new String[0]);
		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		jma = JmaStub.start(0);
		// These system properties send the JVM's plain HTTP requests to the stub, whatever host
		// they name.
		System.setProperty("http.proxyHost","127.0.0.1");
		System.setProperty("http.proxyPort",""+jma.getAddress().getPort());
	}
	@AfterAll
	static void stop(){jma.stop(0);}
	@AfterEach
	void close() throws Exception{
		// Any window left open would be found by start() or await() in the next test.
		for (Window w:Window.getWindows())SwingUtilities.invokeAndWait(w::dispose);
	}

	@Test
	void startShowsThePlaceList() throws Exception{
		SunShineHour p = start();
		// Index 585 is record 586, because line() counts from 1.
		assertEquals(801,p.cbPos.getItemCount());
		assertEquals(585,p.cbPos.getSelectedIndex());
		String[] f = line("kishouP2.dat",586);
		// Fields 3 and 4 are degrees and tenths of minutes, so 35 and 123 become "35°12.3'".
		assertEquals(f[3]+"°"+tenths(f[4])+"'",p.labLatv.getText());
		assertEquals(f[5]+"°"+tenths(f[6])+"'",p.labLonv.getText());
		assertEquals(tenths(f[7])+" m",p.labHeiv.getText());
	}
	@Test
	void mapClickChoosesTheNearestPlaceShown() throws Exception{
		SunShineHour p = start();
		int i = 100;
		// Place 100 must not be a 47xxx observatory, so that after filtering the same click
		// selects a different place.
		assertNotEquals(47,p.posNo[i]/1000);
		int[] s = p.convAtoS1(p.Lon[i]*Math.PI/180,p.Lat[i]*Math.PI/180);
		click(p,s);
		assertEquals(i,p.cbPos.getSelectedIndex());
		p.btnN.doClick();
		assertEquals("気象官署150地点",p.btnN.getText());
		click(p,s);
		int j = p.cbPos.getSelectedIndex();
		assertEquals(47,p.posNo[j]/1000);
		// The chosen observatory must be the nearest 47xxx place by squared degree distance.
		for (int k=0;k<801;k++)
			if (p.posNo[k]/1000==47)assertTrue(dist(p,k,i)>=dist(p,j,i));
		p.btnN.doClick();
		click(p,s);
		// After the second press, the click must pick a place whose ken is 1. A third press brings
		// back the full list.
		assertEquals(1,p.ken[p.cbPos.getSelectedIndex()]);
		p.btnN.doClick();
		assertEquals("全国801地点",p.btnN.getText());
	}
	@Test
	void unitSwitchRedrawsInMJ() throws Exception{
		SunShineHour p = start();
		// 3.6 MJ becomes 1.00 kWh after division by 3.6. The unit button then shows 3.60 and the
		// total 36.0.
		p.aa[0][0]=3.6;
		p.aa[0][16]=36;
		p.disp(1);
		assertEquals("1.00",p.lab[1][1].getText());
		p.btnU.doClick();
		assertEquals("3.60",p.lab[1][1].getText());
		assertEquals("36.0",p.lab[1][17].getText());
	}
	@Test
	void oneMonthShowsEachDaysHourlyValues() throws Exception{
		SunShineHour p = start();
		p.cbM.setSelectedItem("4");
		readMonth(p);
		int blk = p.posNo[585];
		double sum=0,max=0,s1=0;
		// April has 30 days. Hours 5 to 20 fill columns 1 to 16, column 17 holds the day total,
		// and night values of -1 count as 0.
		for (int d=1;d<=30;d++){
			double s=0;
			for (int h=5;h<=20;h++){
				double r = Math.max(0,JmaStub.rad(blk,2012,4,d,h));
				if (d<=2)assertEquals(df2.format(r/3.6),p.lab[d][h-4].getText());
				s+=r;
			}
			if (d<=2)assertEquals(df2.format(s/3.6),p.lab[d][17].getText());
			if (d==1)s1=s;
			sum+=s;
			max=Math.max(max,s);
		}
		// Row 32 is the mean of the daily totals and row 33 their maximum, both in kWh.
		assertEquals(df2.format(sum/30/3.6),p.lab[32][17].getText());
		assertEquals(df2.format(max/3.6),p.lab[33][17].getText());
		// 3 kW, April's loss of 15 %, the two efficiencies, over 90 %
		assertEquals(df1.format(3*s1/3.6*0.85*0.94*0.95/0.9)+"kWh",p.lab[1][17].getToolTipText());
	}
	@Test
	void placeWithoutObservationsCantBeRead() throws Exception{
		SunShineHour p = start();
		// Record 1 has block 1001, so the stub answers with a page that has no table.
		p.cbPos.setSelectedIndex(0);
		p.btnD1.doClick();
		answer("日射量データ 取得不可",null);
		p.th.join(10000);
		for (int d=1;d<=31;d++)assertEquals("0.00",p.lab[d][1].getText());
		assertTrue(p.btnD1.isEnabled());
	}
	@Test
	void yearsShowMonthlyMaximaMeansAndNormalYear() throws Exception{
		SunShineHour p = start();
		// invokeLater leaves this thread free to answer the modal pane. Pressing its last button
		// must start no thread.
		SwingUtilities.invokeLater(p.btnD2::doClick);
		answer("何年分？(max 10年)",null);
		Thread.sleep(500);
		assertNull(p.th);
		SwingUtilities.invokeLater(p.btnD2::doClick);
		// An answer of 0 still reads one year.
		answer("何年分？(max 10年)","0");
		until(() -> p.th!=null);
		p.th.join(120000);
		assertEquals(1,p.nY);
		assertEquals("2012",p.lab[1][0].getText());
		String[] f = line("kishouD2.dat",586);
		// Row 24 holds the normal-year values, taken from fields 2 to 13 of record 586 in
		// kishouD2.dat.
		for (int m=1;m<=12;m++)
			assertEquals(df2.format(Double.parseDouble(f[m+1])),p.lab[24][m].getText());
		double max=0;
		for (int d=1;d<=31;d++)
			for (int h=5;h<=20;h++)max=Math.max(max,JmaStub.rad(p.posNo[585],2012,5,d,h));
		assertEquals(df2.format(max/3.6),p.lab[1][5].getText());
		assertTrue(p.btnD1.isEnabled());

		// the graph per year: ・/日, then 平年, and 前年 back from 平年 to the last year
		SwingUtilities.invokeLater(p.btnG::doClick);
		SunShineHour.MyDialogG g = graph();
		SwingUtilities.invokeAndWait(g.btn[29]::doClick);
		assertEquals("平年",g.btn[20].getText());
		SwingUtilities.invokeAndWait(g.btn[20]::doClick);
		assertEquals(20,g.day);
		SwingUtilities.invokeAndWait(g.btnP::doClick);
		assertEquals(0,g.day);
		SwingUtilities.invokeAndWait(g::dispose);

		// The year export holds six rows of 13 columns each.
		List<String> l = fileOut(p,"586_2012.dat");
		assertEquals(List.of(row(p,1,13),row(p,12,13),row(p,13,13),row(p,24,13),row(p,32,13),
			row(p,33,13)),l);
	}
	@Test
	void graphMovesTheRedDayAndDrawsTheSunOfThatDay() throws Exception{
		SunShineHour p = start();
		p.cbM.setSelectedItem("5");
		readMonth(p);
		SwingUtilities.invokeLater(p.btnG::doClick);
		SunShineHour.MyDialogG g = graph();
		assertEquals(0,g.day);
		SwingUtilities.invokeAndWait(g.btnN::doClick);
		assertEquals(1,g.day);
		assertEquals(Color.RED,g.btn[1].getBackground());
		SwingUtilities.invokeAndWait(() -> {
			g.btnP.doClick();
			g.chk2.doClick();
			g.p2b.paint(new BufferedImage(800,400,BufferedImage.TYPE_INT_RGB).getGraphics());
		});
		double delta = p.delta;
		// Painting with chk2 on must leave delta equal to what calcB gives for 1 May.
		p.calcB(p.getJd(5,1));
		assertEquals(p.delta,delta);
	}
	@Test
	void fileOutWritesTheMonthTable() throws Exception{
		SunShineHour p = start();
		p.cbM.setSelectedItem("2");
		readMonth(p);
		List<String> l = fileOut(p,"586_2012_2.dat");
		// February 2012 has 29 days. With rows 32 and 33 that makes 31 lines.
		assertEquals(31,l.size());
		for (int i=0;i<29;i++)assertEquals(row(p,i+1,17),l.get(i));
		assertEquals(row(p,32,17),l.get(29));
		assertEquals(row(p,33,17),l.get(30));
	}
	@Test
	void appletShowsTheExportedMonth() throws Exception{
		SunShineHour p = start();
		p.cbY.setSelectedItem("2010");
		p.cbM.setSelectedItem("4");
		readMonth(p);
		p.btnU.doClick();
		fileOut(p,"586_2010_4.dat");
		// The April 2010 export, saved in MJ, goes into data/ for the applet run below.
		Files.createDirectories(Paths.get("data"));
		Files.move(Paths.get("586_2010_4.dat"),Paths.get("data/586_2010_4.dat"),
			StandardCopyOption.REPLACE_EXISTING);

		SunShineHour.appletMode = 1;
		SunShineHour a = new SunShineHour();
		// The code base is the working directory and the document base is two folders above it.
		URL cb = new File("").getAbsoluteFile().toURI().toURL();
		a.setStub(new AppletStub(){
			public boolean isActive(){return true;}
			public URL getDocumentBase(){
				try{return new URL(cb,"../../");}catch(Exception e){throw new RuntimeException(e);}
			}
			public URL getCodeBase(){return cb;}
			public String getParameter(String n){return null;}
			public AppletContext getAppletContext(){return null;}
			public void appletResize(int w,int h){}
		});
		a.init();
		assertEquals("2010",a.cbY.getSelectedItem());
		a.btnU.doClick();
		// After switching its unit, the applet must show the same 33 rows as the desktop table.
		for (int r=1;r<34;r++)assertEquals(row(p,r,17),row(a,r,17));
		a.cbM.setSelectedItem("5");
		// May has no exported file, so the applet's table stays zero.
		assertEquals("0.00",a.lab[1][1].getText());
		assertEquals("0.00",a.lab[32][1].getText());
	}

	/** Starts the desktop program as its users do, and waits for its map. */
	static SunShineHour start() throws Exception{
		SunShineHour.main(new String[0]);
		for (Frame f:Frame.getFrames()){
			// The program's panel is the first component of a showing JFrame's content pane.
			Component c = f.isShowing()?((JFrame)f).getContentPane().getComponent(0):null;
			if (c instanceof SunShineHour){
				SunShineHour p = (SunShineHour)c;
				until(() -> p.pgw>0);
				return p;
			}
		}
		throw new AssertionError("no window");
	}
	static void readMonth(SunShineHour p) throws Exception{
		p.btnD1.doClick();
		// join returns after 60 s even if the thread still runs, so isAlive catches a timeout.
		p.th.join(60000);
		assertFalse(p.th.isAlive());
	}
	static List<String> fileOut(SunShineHour p,String fn) throws Exception{
		SwingUtilities.invokeLater(p.btnF::doClick);
		// The pane names the written file. Pressing its last button closes it before the file is
		// read.
		answer("日射量データ出力： "+fn,null);
		return Files.readAllLines(Paths.get(fn));
	}
	static String row(SunShineHour p,int r,int n){
		String s = p.lab[r][0].getText();
		// Joins the labels in columns 0 to n with commas, in the same shape as the exported lines.
		for (int j=1;j<=n;j++)s += ","+p.lab[r][j].getText();
		return s;
	}
	static void click(SunShineHour p,int[] s) throws Exception{
		// A left-button press at the screen point, dispatched on the event thread.
		SwingUtilities.invokeAndWait(() -> p.pS.dispatchEvent(new MouseEvent(p.pS,
			MouseEvent.MOUSE_PRESSED,0,0,s[0],s[1],1,false,MouseEvent.BUTTON1)));
	}
	static double dist(SunShineHour p,int k,int i){
		// A squared distance in degrees, used only to compare places with each other.
		return Math.pow(p.Lon[k]-p.Lon[i],2)+Math.pow(p.Lat[k]-p.Lat[i],2);
	}
	static String[] line(String fn,int n) throws Exception{
		return Files.readAllLines(Paths.get("../sunShine2/data/"+fn)).get(n-1).split(",");
	}
	static String tenths(String s){
		int n = Integer.parseInt(s);
		// For example, 123 becomes "12.3".
		return n/10+"."+n%10;
	}
	static void until(BooleanSupplier b) throws InterruptedException{
		// Polls every 100 ms up to 300 times, about 30 s, then asserts once more so that a timeout
		// fails the test.
		for (int i=0;i<300 && !b.getAsBoolean();i++)Thread.sleep(100);
		assertTrue(b.getAsBoolean());
	}
	static SunShineHour.MyDialogG graph() throws Exception{
		return await(SunShineHour.MyDialogG.class,g -> true);
	}
	/** Waits for a showing component of type t that passes p. */
	static <T> T await(Class<T> t,Predicate<T> p) throws Exception{
		until(() -> showing(t).stream().anyMatch(p));
		return showing(t).stream().filter(p).findFirst().get();
	}
	/** Answers the option pane showing msg: types text and presses OK, or with null presses its last button. */
	static void answer(String msg,String text) throws Exception{
		// The message must match exactly.
		JOptionPane o = await(JOptionPane.class,x -> msg.equals(x.getMessage()));
		List<JButton> b = all(o,JButton.class);
		SwingUtilities.invokeAndWait(() -> {
			// With null text, the last button is pressed. Otherwise the text goes into the first
			// field and the first button is pressed.
			if (text==null)b.get(b.size()-1).doClick();
			else{
				all(o,JTextField.class).get(0).setText(text);
				b.get(0).doClick();
			}
		});
	}
	static <T> List<T> showing(Class<T> t){
		List<T> l = new ArrayList<>();
		// Only showing windows are searched, so disposed dialogs are skipped.
		for (Window w:Window.getWindows())if (w.isShowing())l.addAll(all(w,t));
		return l;
	}
	static <T> List<T> all(Component c,Class<T> t){
		List<T> l = new ArrayList<>();
		// Depth first, the component itself before its children.
		if (t.isInstance(c))l.add(t.cast(c));
		if (c instanceof Container)
			for (Component k:((Container)c).getComponents())l.addAll(all(k,t));
		return l;
	}
}
