/*
 * Shows hourly global solar irradiation for Japanese observation stations, plus estimates of solar
 * power output, in a Swing applet or desktop window. setPos loads the station list into the combo
 * box and the coordinate arrays. The map panel (pS) plots the stations, and clicking it selects
 * the nearest one. A background thread in run downloads one Japan Meteorological Agency hourly
 * page per day, parses 16 hourly values into the shared array aa, and derives monthly statistics
 * (aam) and generation estimates (kwm); disp then writes aa into the 34×18 label grid. In applet
 * mode fileIn reads prepared per-month files instead. MyDialogG graphs the same arrays, so it
 * shows whatever the last fetch left there.
 */
import static java.lang.Math.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 気象庁の1時間毎 全天日射量データを表示する。
 */
public class SunShineHour extends JApplet implements Runnable{
	static String version = "[Ver 1.6]";
	
	/**
	 * main sets this to 0 before building the UI; init, disp, fileOut, readDataOpen, setPos,
	 * setInit and setEnable all branch on it (local files and enabled controls versus packaged
	 * resources and a fixed year).
	 */
	static int appletMode = 1;  //0:application ,1:applet

	SunShineHour pf = this;  //parent frame
	JFrame jfr = new JFrame();

	Thread th = null;
	/**
	 * Stays 0 until the first paint of the map panel, which then calls setInit to load the map
	 * image and today's date once.
	 */
	int startFlag =0;

	JPanel pW = new JPanel(); //west 
		JPanel pN = new JPanel(); //north
			JPanel pN1 = new JPanel(); //north1
				JLabel labPos  = new JLabel("地点",SwingConstants.CENTER);
				JComboBox cbPos = new JComboBox();
				JLabel labLath = new JLabel("北緯",SwingConstants.CENTER);
				JLabel labLatv = new JLabel("",SwingConstants.CENTER);
				JLabel labLonh = new JLabel("東経",SwingConstants.CENTER);
				JLabel labLonv = new JLabel("",SwingConstants.CENTER);
				JLabel labHeih = new JLabel("標高",SwingConstants.CENTER);
				JLabel labHeiv = new JLabel("",SwingConstants.CENTER);
				JLabel labY = new JLabel("年",SwingConstants.CENTER);
				JComboBox cbY = new JComboBox();
				JLabel labM = new JLabel("月",SwingConstants.CENTER);
				JComboBox cbM = new JComboBox();
				JLabel labS = new JLabel("日射量単位",SwingConstants.CENTER);
				JButton btnU = new JButton("kWh/m2/h");
				JLabel labNum = new JLabel("地図表示点",SwingConstants.CENTER);
				/**
				 * The order matches k47 = 0, 1, 2, which paintS and mouseP use as station filters:
				 * all stations, station numbers whose value /1000 is 47, and stations flagged in
				 * ken.
				 */
				String[] strNum = {"全国801地点","気象官署150地点","都道府県庁47地点"};
				JButton btnN = new JButton(strNum[0]);
			JPanel pN2 = new JPanel(); //north2
			JLabel labDmy1 = new JLabel();
				JButton btnD1 = new JButton("日射量表示 (1ヶ月)");
			JLabel labDmy2 = new JLabel();
				JButton btnG = new JButton("グラフ描画");
			JLabel labDmy3 = new JLabel();
				JButton btnF  = new JButton("File 出力");
			JLabel labDmy4 = new JLabel();
				JButton btnD2 = new JButton("日射量表示(max 10年)");
		JPanel pS = new JPanel();//south
	JPanel pC = new JPanel(); //center
		/**
		 * Row 0 and column 0 hold headings. Rows 1-31 hold days, columns 1-16 the hours 5 to 20,
		 * and column 17 the daily sum; rows 32 and 33 hold the average and maximum. In the
		 * multi-year view, rows 1-10 and 13-22 hold years, and row 24 holds normal-year values.
		 */
		JLabel[][] lab = new JLabel[34][18];
		int w1,h1,x0,y0,dx,dy;

	/**
	 * February is stored as 28; wherever a month length is needed, the code bumps it to 29 when
	 * ixY % 4 == 0.
	 */
	int MD[] ={ 31,28,31,30,31,30,31,31,30,31,30,31};
	int te[] = {10,10,15,15,15,20,20,20,15,15,15,10};//月別の低減率(%)
	double ef1 = 0.94; //発電効率
	double ef2 = 0.95; //機器能率
	/**
	 * 1 after a single-month fetch and nY*12 after a multi-year fetch; it sets the number of
	 * months run loops over and picks the table and graph layouts.
	 */
	int nMonth=1,nY=1;
	int unit =1;
	String[] unitS = {"MJ/m2/h","kWh/m2/h"};
	/**
	 * Indexed by unit: 0 keeps MJ, 1 divides by 3.6 to give kWh, e.g. 7.2 MJ/m2/h becomes 2.00
	 * kWh/m2/h.
	 */
	double uf[] = {1.,3.6};//MJ→kWh
	int NP=801;
	/**
	 * recNo is the record number from the first field of each station line, readData uses it as
	 * the line count in the normals file, and irecNo maps record number minus one back to the list
	 * index.
	 */
	int recNo[] = new int[NP];
	int irecNo[] = new int[NP];
	/**
	 * The station number is sent as block_no in the download query and tested with /1000 == 47 for
	 * the second map filter.
	 */
	int posNo[] = new int[NP];
	String nam[] = new String[NP];

	Font font = new Font("Monospaced",Font.PLAIN, 12);
	BufferedReader br;
	int ixP,ixY;
	int ixM=1;
	int md=31;
	String nnam="";

	/**
	 * Values are stored in MJ; a tiny negative value marks a missing entry, shown as "x". In month
	 * mode, rows 0-30 are days, row 31 the average and row 32 the maximum, with columns 0-15 for
	 * hours and column 16 for the daily sum. After a multi-year fetch, rows 0-9 and 12-21 hold
	 * per-year monthly figures, row 24 the normal year, and column 12 the annual average.
	 */
	double aa[][] = new double[33][17];
	/**
	 * Rows 0-9 hold each year's highest hourly value per month, and rows 12-21 hold each year's
	 * average daily total per month; run fills them month by month and then copies them into aa.
	 */
	double aam[][] = new double[31][13];//年別の月最大値・月平均値
	/**
	 * Same row layout as aam but holds generation estimates; row 24 is the normal year, filled by
	 * readDataSet.
	 */
	double kwm[][] = new double[31][13];//発電量
	/**
	 * Monthly normal daily totals in MJ; index 12 is their day-weighted annual mean.
	 */
	double aa0[] = new double[13];//平年
	int today[]= new int[3];//year, month,day
	
	/**
	 * 161 samples cover 4.0 h to 20.0 h in 0.1 h steps for the theoretical curve in paint2A2.
	 */
	int NT = 161;
	double delta,ee,T,Ts,tt,angH,angA;//赤緯,均時差,時刻,時角,高度,方位角
	double ha[][] = new double[NT][3];//高度,方位角,sin(高度)

	double Lat[]= new double[NP];
	double Lon[] = new double[NP];
	double Hei[] = new double[NP];
	double lat,lon,hei;
	/**
	 * setPos sets 1 on each station whose first three name characters differ from the previous
	 * station's.
	 */
	int[] ken = new int[NP];//都道府県の先頭地点=1

	int k47 = 0;
	int[] k47n = {801,150,47};
	int[] k3n ={155,642,783,801};
	int k3n0 = k3n[0];

	double r = 6370;//[km] 地球の半径

	int mapN = 0;
	/**
	 * The map image is taken to span lon1..lon2 and lat1..lat2 in degrees; ddeg widens that window
	 * only for the crosshair bounds check in paintS.
	 */
	int lon1 = 130, lon2=145, lat1=30, lat2=45, ddeg=5;

	int w,h,rs,pgw,pgh;
	Image img=null,imgJ=null;
	int zm=100,zmx,zmy;
	int zmLon=133,zmLat=34;

	/**
	 * Corner pixels in the map image's own size, scaled by w/pgw and h/pgh: m1 is (lon1,lat1) at
	 * bottom left, m2 is (lon2,lat1) at bottom right, m3 is (lon2,lat2) at top right, and m4 is
	 * (lon1,lat2) at top left.
	 */
	int m1x=46,m1y=469,m2x=422,m2y=469,m3x=383,m3y=28,m4x=59,m4y=28;

	/**
	 * tc and fc hold the last clicked longitude and latitude in radians, and sc holds its pixel;
	 * sc[0] > 0 turns on the crosshair in paintS.
	 */
	double tc,fc,qc[] = new double[3];
	int sc[] = new int[2];

	/**
	 * longitude0 is the reference meridian in degrees that calc uses to turn clock time into local
	 * solar time.
	 */
	double alpha0=23.433333333333334,longitude0=135.0;
	int nightMode=0;

	int dtime;
	double a,t,dt,t1,f,vx,vy,vz,vx0,vy0,vz0,vx1,vy1,vz1,vx2,vy2,vz2;
	double[] ex= new double[3],ey = new double[3],ez = new double[3];
	double[] bx= new double[3],by = new double[3],bz = new double[3];
	Color colB1 = new Color(0xffccff);
	Color colB2 = new Color(0xccffcc);

	DecimalFormat df1 = new DecimalFormat("0.0");
	DecimalFormat df2 = new DecimalFormat("0.00");
	
	
	Border border1= BorderFactory.createLineBorder(Color.GREEN,1);
	Border border2 = BorderFactory.createLineBorder(Color.ORANGE,1);

	/**
	 * Desktop entry point; appletMode must be 0 before the String constructor runs init, so that
	 * init takes the file-based branches.
	 */
	public static void main(String arg[]){
		appletMode = 0;
		if (arg.length>0){
		}
		JFrame frame = new JFrame(
			"SunShineHour: 気象庁 １H毎 全天日射量データ表示 "+version);
			frame.getContentPane().add( new SunShineHour("Win") );
			frame.setSize(900,600);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}//main
	/**
	 * Used by the applet container, which calls init itself.
	 */
	public SunShineHour() {
	}
	/**
	 * The argument only selects this constructor; with no applet container, init is called
	 * directly.
	 */
	public SunShineHour(String str) {
		init();
	}
	/**
	 * Builds the layout: the left column pW holds the controls on top and the map panel below, and
	 * the right cell pC holds the label grid. It ends by selecting a default station, which fires
	 * the item listener.
	 */
	public void init(){
		if (appletMode==1){}
		Container c = getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		c.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
	   	gbc.fill = GridBagConstraints.BOTH;
	   	gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.gridx = 0;
	   	gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth  = 1;
		gbl.setConstraints(pW,gbc);
		pW.setLayout(new GridLayout(2,1));//north and south
			GridBagLayout gbln = new GridBagLayout();
			pN.setLayout(gbln);
			GridBagConstraints gbcn = new GridBagConstraints();
			gbcn.fill = GridBagConstraints.BOTH;
			gbcn.weightx = 0.5;
			gbcn.weighty = 0.5;
			gbcn.gridx = 0;
			gbcn.gridy = 0;
			gbcn.gridheight = 1;
			gbcn.gridwidth  = 1;
			gbln.setConstraints(pN1,gbcn);
			pN1.setLayout(new GridLayout(12,1));
			pN1.add(labPos);labPos.setOpaque(true);labPos.setBackground(colB2);
			pN1.add(labLath);labLath.setOpaque(true);labLath.setBackground(colB2);
			pN1.add(labLonh);labLonh.setOpaque(true);labLonh.setBackground(colB2);
			pN1.add(labHeih);labHeih.setOpaque(true);labHeih.setBackground(colB2);
			pN1.add(labY);    labY.setOpaque(true);    labY.setBackground(colB2);
			pN1.add(labM);    labM.setOpaque(true);    labM.setBackground(colB2);
			pN1.add(labS);    labS.setOpaque(true);    labS.setBackground(colB2);
			pN1.add(labNum);    labNum.setOpaque(true);    labNum.setBackground(colB2);
			pN1.add(labDmy1);labDmy1.setOpaque(true);labDmy1.setBackground(colB2);
			pN1.add(labDmy2);labDmy2.setOpaque(true);labDmy2.setBackground(colB2);
			pN1.add(labDmy3);labDmy3.setOpaque(true);labDmy3.setBackground(colB2);
			pN1.add(labDmy4);labDmy4.setOpaque(true);labDmy4.setBackground(colB2);
			pN.add(pN1);
			gbcn.weightx = 0.5;
			gbcn.weighty = 0.5;
			gbcn.gridx = 1;
			gbcn.gridy = 0;
			gbcn.gridheight = 1;
			gbcn.gridwidth  = 2;
			gbln.setConstraints(pN2,gbcn);
			pN2.setLayout(new GridLayout(12,1));
			pN2.add(cbPos);
				// Fills the combo box and the Lat, Lon, Hei, posNo and ken arrays, which disp,
				// paintS and the selection at the end of init need.
				setPos();
				cbPos.setMaximumRowCount(30);
			pN2.add(labLatv);
				setBF1(labLatv,Color.BLUE);	
			pN2.add(labLonv);
				setBF1(labLonv,Color.BLUE);	
			pN2.add(labHeiv);
				setBF1(labHeiv,Color.BLUE);	
			// Offers 51 years, newest first, counting down from a fixed year.
			for (int i=0;i<51;i++) cbY.addItem(""+(2021-i));
			pN2.add(cbY);cbY.setMaximumRowCount(20);
			for (int i=0;i< 12;i++) cbM.addItem(""+(i+1));
			pN2.add(cbM);cbM.setMaximumRowCount(12);
			pN2.add(btnU);
			pN2.add(btnN);
			pN2.add(btnD1);btnD1.setBackground(Color.GREEN);
			pN2.add(btnD2);btnD2.setBackground(Color.ORANGE);
			pN2.add(btnG);btnG.setBackground(Color.CYAN);
			pN2.add(btnF);btnF.setBackground(Color.CYAN);
			pN.add(pN2);
		pW.add(pN);
		// pS is replaced before its listeners and border are attached below, so they land on this
		// painting subclass; it records its size in w and h for paintS and the coordinate
		// converters.
		pS = new JPanel(){
			public void paint(Graphics g){
				super.paint(g);
				w = getWidth();
					h = getHeight();
					paintS(g);
				}
			};
			pW.add(pS);
		c.add(pW);
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridheight = 1;
			gbc.gridwidth  = 3;
			gbl.setConstraints(pC,gbc);
			pC.setLayout(new GridLayout(34,18));
			for (int j=0;j<34;j++){
				for (int i=0;i<18;i++){
					lab[j][i] = new JLabel("",SwingConstants.RIGHT);
					lab[j][i].setFont(font);
					pC.add(lab[j][i]);
					if (j<32)setBF1(lab[j][i],Color.BLACK);
					if (j==32)setBF1(lab[j][i],Color.BLUE);
					if (j==33)setBF1(lab[j][i],Color.RED);
					lab[j][i].setOpaque(true);
				}
			}
			setTitleUpper(0);
				setTitleLeft(0);
			for (int i=0;i<18;i++)lab[0][i].setBackground(colB2);
			for (int i=0;i<18;i++)lab[32][i].setBackground(colB1);
			for (int i=0;i<18;i++)lab[33][i].setBackground(colB2);
			for (int i=1;i<32;i++)lab[i][0].setBackground(colB1);
			for (int i=1;i<32;i++)lab[i][17].setBackground(colB1);
		c.add(pC);
		// Combo boxes fire a DESELECTED event and then a SELECTED one, so only the second is
		// handled. Any change clears the grid via disp(0), and applet mode then reloads the
		// matching prepared file.
		ItemListener il = new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if (e.getStateChange()==ItemEvent.DESELECTED)return;
				Object obj = e.getSource();
				if (obj == cbPos)disp(0);
				
				if (obj == cbY)disp(0);
				if (obj == cbM)disp(0);
				if (appletMode==1)fileIn();
				repaint();
			}
		};
		cbPos.addItemListener(il);
		cbY.addItemListener(il);
		cbM.addItemListener(il);
		ActionListener al = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Object obj=e.getSource();
				
				if (obj==btnU)changeUnit();
				if (obj==btnN)changeNum();
				if (obj==btnD1)readData1();
				if (obj==btnD2)readData2();
				if (obj==btnF)fileOut();
				// The dialog title uses the text after the first space of the combo item, which is
				// built as "n:  name".
				if (obj==btnG){
					String pos = (String)cbPos.getSelectedItem();
					int ix = pos.indexOf(" ");
					new MyDialogG(pos.substring(ix+1));
				}else repaint();
			}
		};
		btnU.addActionListener(al);
		btnN.addActionListener(al);
		btnD1.addActionListener(al);
		btnD2.addActionListener(al);
		btnG.addActionListener(al);
		btnF.addActionListener(al);
		pS.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				mouseP(e,1);
			}
		});
		pS.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e){
				mouseP(e,0);
			}
		});
		pN.setBorder(border2);
		pS.setBorder(border2);
		pC.setBorder(border2);
		
		// Selecting an index fires the item listener, so the grid and labels are set up through
		// disp(0).
		cbPos.setSelectedIndex(585);
		// Applet mode fixes the year and month and disables everything that needs live downloads
		// or local files.
		if(appletMode==0){
			cbY.setSelectedItem("2012");
		}else{
			cbY.setSelectedItem("2010");
			cbM.setSelectedItem("4");
			
			cbPos.setEnabled(false);
			cbY.setEnabled(false);
			btnN.setEnabled(false);
			btnD1.setEnabled(false);
			btnD2.setEnabled(false);
			btnF.setEnabled(false);			
		}
			repaint();
		}//init
		/**
		 * Cycles k47 through 0, 1, 2, 0; the new filter takes effect on the next repaint.
		 */
		public void changeNum(){
		k47 = (k47+1)%3;
		btnN.setText(strNum[k47]);
		repaint();		
	}
	/**
	 * Redisplays with disp(nMonth): a value of 1 redraws the month table, and any multi-year value
	 * (12 or more) falls into disp's yearly branch.
	 */
	public void changeUnit(){
		unit = 1- unit;
		btnU.setText(unitS[unit]);
		disp(nMonth);
		repaint();
	}
	/**
	 * Reads the current selections, updates the latitude, longitude and height labels, and resets
	 * the headings. Latitude and longitude are shown as degrees plus decimal minutes, e.g. 34.5
	 * becomes 34°30.0'.
	 */
	public void disp(int ix){
	//ix=0:表示クリア
	//ix=1:1ヶ月分の表示
	//ix=2:年別表示
		ixP=cbPos.getSelectedIndex();
		ixM=Integer.parseInt((String)cbM.getSelectedItem());
		if(appletMode==1){
			// Months before April map to one fixed year and the rest to another, matching the
			// prepared files.
			if (ixM<4)cbY.setSelectedItem("2011");
			else cbY.setSelectedItem("2010");		
		}	
		ixY=Integer.parseInt((String)cbY.getSelectedItem());

		lat = Lat[ixP];
			lon = Lon[ixP];
			hei = Hei[ixP];
			md=MD[ixM-1];
			if (ixM==2 && ixY%4==0)md=29;
			labLatv.setText((int)lat+"°"+df1.format(60*(lat-(int)lat))+"'");
			labLonv.setText((int)lon+"°"+df1.format(60*(lon-(int)lon))+"'");
			labHeiv.setText(df1.format(hei)+" m");
		setTitleUpper(0);
			setTitleLeft(0);
		// Clears aa rows 0-32 and grid rows 1-33 so that stale values cannot show through.
		if (ix==0){//表示クリア
			for (int i=0;i<33;i++){
				for (int j=0;j<17;j++){
					aa[i][j]=0;
					lab[i+1][j+1].setText("");
				}
			}
				setToolTipText(0);
			}
		else if (ix==1){//データ表示

			for (int i=0;i<33;i++){
				// Only real days (i < md) and the two summary rows 31 and 32 are written; rows for
				// days beyond the month stay cleared.
				if (i<md || i>=31){
					if (today[0]==ixY && today[1]==ixM&&today[2]==i+1)
						setBF2(lab[i+1][0]);
					for (int j=0;j<17;j++){
						if(aa[i][j]>=0)
							lab[i+1][j+1].setText(df2.format(aa[i][j]/uf[unit]));
						else	lab[i+1][j+1].setText("x");
					}
					// In MJ the daily sum is wider, so it is rewritten with one decimal.
					if (unit==0)lab[i+1][17].setText(df1.format(aa[i][16]/uf[unit]));
				}
			}//	i
		}else{
			setTitleUpper(1);
				setTitleLeft(1);
			// Each column is a month and each j is a year: maxima go to rows 1.., daily averages
			// to rows 13... Row 32 gets the mean of the yearly maxima, and row 33 their largest
			// value.
			for (int i=0;i<12;i++){
				double bb=0,maxB=0;
				for (int j=0;j<nMonth/12;j++){
					double xx = aa[j][i]/uf[unit];
					bb+=xx;
					if (xx>maxB)maxB=xx;
					lab[j+1][i+1].setText(df2.format(xx));
					lab[j+13][i+1].setText(df2.format(aa[j+12][i]/uf[unit]));
				}
				lab[24][i+1].setText(df2.format(aa0[i]/uf[unit]));
				lab[32][i+1].setText(df2.format(bb/(nMonth/12)));
					lab[33][i+1].setText(df2.format(maxB));
			}
			for (int j=0;j<nMonth/12;j++)
				lab[j+13][13].setText(df2.format(aa[j+12][12]/uf[unit]) );
			lab[24][13].setText(df2.format(aa0[12]/uf[unit]));
			}
	}//disp
	/**
	 * ix = 0 draws a solid line; otherwise the segment is cut into 7 equal pieces and the odd ones
	 * are drawn. For example, x from 0 to 70 gives dashes 0-10, 20-30, 40-50 and 60-70.
	 */
	public void drawLineD(Graphics g,int ix,int x1,int y1,int x2,int y2){
	//nP=7 for x1,y1 to x2,y2;
		int nP=7;
		if (ix==0)g.drawLine(x1,y1,x2,y2);
		else{
			int oldx=x1,oldy=y1;
			for (int ix2=1;ix2<=nP;ix2++){
				int x=x1+ix2*(x2-x1)/nP;
				int y=y1+ix2*(y2-y1)/nP;
				if (ix2%2==1)g.drawLine(oldx,oldy,x,y);
				oldx=x;
				oldy=y;			
			}
		}
	}
	public void fileIn(){//appletMode==1 only		
		String s="";
		try{
			String fn = "data/"+(ixP+1)+"_"+cbY.getSelectedItem()
				+"_"+cbM.getSelectedItem()+".dat";
			System.out.println("fn="+fn);
			URL url = new URL(getCodeBase(),fn);
				InputStreamReader isr = new InputStreamReader(url.openStream());
				br = new BufferedReader(isr);	
			for (int ixD0=0;ixD0<md+2;ixD0++){
				int ixD=ixD0;
				if (ixD0>md-1)ixD=30+(ixD0-md+1);
				// The appended comma gives the last field a terminator, so every field, including
				// the 17th, is cut the same way; the first field (the row label) is skipped.
				s = br.readLine()+",";
				int ix = s.indexOf(",");
				for (int i=0;i<17;i++){
					int ix2 = s.indexOf(",",ix+1);
					String str = s.substring(ix+1,ix2);
					if (str.equals("x"))aa[ixD][i] = -0.000001;//blank
					else		aa[ixD][i] = Double.parseDouble(str);
					ix=ix2;
				}
			}
			br.close();
		}catch(Exception e){
			try{br.close();}catch(Exception e2){}
		}
		disp(1);
		setToolTipText(1);
	}
	/**
	 * Writes the visible grid text as comma-separated lines; it returns early unless in
	 * application mode. Month mode writes 17 value columns per row, and year mode writes 13.
	 */
	public void fileOut(){
		String fn = "",msg="日射量データ出力： ";
		try{//create file
			if (appletMode != 0)return;
			int nM=0,nX=0;
			if (nMonth==1){
				nM=md;
				nX=17;
				fn = (ixP+1)+"_"+cbY.getSelectedItem()
				+"_"+cbM.getSelectedItem()+".dat";
			}else{
				nM=nY;
				nX=13;
				fn = (ixP+1)+"_"+cbY.getSelectedItem()+".dat";			
			}
			File file = new File(fn);
			FileWriter fw = new FileWriter(file);
			PrintWriter pw = new PrintWriter(fw);

			for (int i=0;i<33;i++){
				// Year mode keeps rows below nY, row 11 (the "/日" heading), rows 12 to 11+nY, row
				// 23 (normal year) and rows 31-32; for nY = 2 that is rows 0, 1, 11, 12, 13, 23,
				// 31 and 32.
				if (i>=nM && i<31 && (nMonth==1 || i<11 || i>=12+nY && i!=23))continue;
				String s = lab[i+1][0].getText();
				for (int j=0;j<nX;j++){
					s += ","+lab[i+1][j+1].getText();
				}
				pw.println(s);
			}//i
			pw.close();
				}catch(Exception e){e.printStackTrace();msg="日射量データ出力 不可： ";}
		JOptionPane.showMessageDialog(pf,msg+fn,"message",
				JOptionPane.PLAIN_MESSAGE);		
	}
	/**
	 * The first call loads the map and today's date. It then draws the map stretched to the panel,
	 * marks the selected station with a red circle before the filters are applied, plots the
	 * filtered stations in blue, and finally draws the crosshair at the last click.
	 */
	public void paintS(Graphics g){
		if (startFlag == 0){
			setInit();
			GregorianCalendar gc = new GregorianCalendar();
			today[0]=gc.get(gc.YEAR);
				today[1]=gc.get(gc.MONTH)+1;
				today[2]=gc.get(gc.DATE);
			System.out.println(today[0]+"/"+today[1]+"/"+today[2]);
		}
		if (img!=null){
			g.drawImage(img,0,0,w,h,this);
			g.setColor(Color.ORANGE);
			g.drawRect(0,0,w-1,h-1);//四角
		}
		double minA = (lon1-ddeg)*PI/180.0;
			double maxA = (lon2+ddeg)*PI/180.0;
			double minV = (lat1-ddeg)*PI/180.0;
			double maxV = (lat2+ddeg)*PI/180.0;
		int[] s;
		for (int i=0;i<NP;i++){
			s = convAtoS1(Lon[i]*PI/180.0,Lat[i]*PI/180.0);
			int x = s[0];
				int y = s[1];

			if (i==ixP){
				g.setColor(Color.RED);
				g.fillRect(x-1,y-1,2,2);
				g.drawOval(x-5,y-5,10,10);
			}
			if (k47 ==1 && posNo[i]/1000!=47)continue;
			if (k47 ==2 && ken[i]==0)continue;
			g.setColor(Color.BLUE);
			g.fillRect(x-1,y-1,2,2);
		}
		if (sc[0]>0){
			// The crosshair and coordinate text are skipped when the clicked longitude lies
			// outside the map window widened by ddeg.
			if (tc<=minA||tc>=maxA)return;
			s = convAtoS1(tc,fc);
			g.setColor(Color.GRAY);
			g.drawLine(s[0]-3,s[1],s[0]+3,s[1]);
				g.drawLine(s[0],s[1]-3,s[0],s[1]+3);
				drawCLL(g,new double[]{tc,fc});//colorがかわる
		}
	}//paintS
	/**
	 * Reads recNo[id] lines and keeps only the last one, so record n of the normals file is the
	 * nth line.
	 */
	public void readData(int id){
			
		String s="";
		readDataOpen();
		for (int i=0;i<recNo[id];i++)
		s = readDataRead();	
		readDataClose();	
		readDataSet(s);
	}
	/**
	 * If opening fails the error is printed and br still refers to the previous reader.
	 */
	public void readDataOpen(){
		try{
			if (appletMode==0){
				File fp = new File("../sunShine2/data/kishouD2.dat");
				FileReader fr = new FileReader(fp);
				br = new BufferedReader(fr);	
			}else{
				URL url = new URL(getCodeBase(),"data/kishouD2.dat");
				InputStreamReader isr = new InputStreamReader(url.openStream());
				br = new BufferedReader(isr);	
			}
		}catch(Exception e){e.printStackTrace();}
	}
	public String readDataRead(){
		String s="";
		try{
			s = br.readLine();
		}catch(Exception e){e.printStackTrace();}
		return s;
	}

	public void readDataClose(){
		try{br.close();}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Parses 27 comma-separated numbers. Fields 2-13 are monthly normals in kWh, converted to MJ
	 * by ×3.6. The normal-year generation per month is 3 × daily total × days × (1 − te) × ef1 ×
	 * ef2: 10.8 MJ in January is 3 kWh, ×31 ×3 = 279, ×0.9 = 251.1, ×0.893 ≈ 224 kWh.
	 */
	public void readDataSet(String s){

		int end=27,ix=-1;
		double[] w = new double[end];
		for (int i=0;i<end;i++){
			int ix2 = s.indexOf(",",ix+1);
			String s2 = "";
			if (ix2>0)s2 = s.substring(ix+1,ix2);
			else  s2 = s.substring(ix+1);
			w[i] = Double.parseDouble(s2);
			ix = ix2;
		}//i

		for (int i=0;i<12;i++)aa0[i]=w[i+2]*3.6;//kWh→MJ
		aa0[12]=0;
			kwm[24][12]=0;
		for (int i=0;i<12;i++){			
			// Weighting by days per month makes index 12 a day-weighted annual mean daily total.
			aa0[12]+=aa0[i]*MD[i]/365.0;//平年平均値
			kwm[24][i]= 3*aa0[i]*MD[i]/3.6*(1-te[i]/100.)*ef1*ef2;
			kwm[24][12]+=kwm[24][i];
		}
	}
	/**
	 * Clears the grid and starts run on a new thread, which fetches one month.
	 */
	public void readData1(){
		nMonth=1;
		disp(0);
			th = new Thread(pf);//pf=this　でもOK
			th.start();
	}
	/**
	 * Any count is clamped to 1-10; input that is not a number keeps the previous nY. Resetting
	 * the month to January fires the item listener, so run starts from January of the selected
	 * year.
	 */
	public void readData2(){
		String s = JOptionPane.showInputDialog(pf,"何年分？(max 10年)","1");
		if (s==null || s.equals(""))return;
		try{
			nY=Integer.parseInt(s);
			if (nY<1)nY=1;
			if (nY>10)nY=10;
		}catch(Exception e){}
		cbM.setSelectedIndex(0);
		nMonth= nY*12;
		disp(0);
		th = new Thread(pf);//pf=this　でもOK
		th.start();
	}
	/**
	 * Runs on its own thread and disables the controls while it works. It fetches one page per day
	 * for nMonth months, fills aa, and either shows the month or builds the yearly tables and the
	 * normal-year values.
	 */
	public void run(){			//スレッド用 run

		int n0=posNo[ixP];
		setEnable(false);	
		for (int ix2=0;ix2<nMonth;ix2++){
			// Recomputed on every pass because ixM advances during a multi-year fetch.
			md=MD[ixM-1];//setTitleLeft()で使用
				if (ixM==2 && ixY%4==0)md=29;
				setTitleUpper(0);
				setTitleLeft(0);
			int ix3=0;
			try{
				for (ix3=0;ix3<md;ix3++){
					// The query carries the station number, year, month and day; the other
					// parameters are fixed.
					String urlTxt = 
"http://www.data.jma.go.jp/obd/stats/etrn/view/hourly_s1.php?"+
"prec_no=67&prec_ch=%E5%BA%83%E5%B3%B6%E7%9C%8C"+
"&block_no="+n0+"&block_ch=%E5%BA%83%E5%B3%B6&"+
"year="+ixY+"&month="+ixM+"&day="+(ix3+1)+"&elm=hourly";

					URL url = new URL(urlTxt);
					// A blue border marks the day being fetched.
					setBF3(lab[ix3+1][0]);
					for (int j=0;j<17;j++)aa[ix3][j]=0;
					InputStreamReader isr = new InputStreamReader(url.openStream());
					br = new BufferedReader(isr);
					String ss;
					// Skips ahead to the header line containing "MJ/" and then one more line, so
					// the next reads start at the hourly rows.
					while ((ss=br.readLine())!=null){
						if (ss.indexOf("MJ/")>0){	br.readLine();break;}
					}
					// Of 20 rows read, the first 4 are skipped and rows 4-19 become hours index
					// 0-15. Each value is the text between the first '>' and the next '<' after
					// the 11th "/td" on the row; an empty cell becomes 0, and text that is not a
					// number becomes the missing marker.
					for (int i=0;i<20;i++){
						int idx=-1,idx2=0;
						String s = br.readLine();
						if(i<4) continue;
						for (int j=0;j<11;j++){
							idx2 = s.indexOf("/td",idx+1);
							idx=idx2;
						}
						int idx3=s.indexOf(">",idx2+5);
						int idx4=s.indexOf("<",idx3+1);
						if (idx4-idx3 >1){//値がなければ0, 数値でなければ-0.000001						
							try{
								aa[ix3][i-4] = Double.parseDouble(s.substring(idx3+1,idx4));
							}catch(Exception e){aa[ix3][i-4]=-0.000001;}
						}else aa[ix3][i-4]=0;
					}//i
					br.close();
					try{
						// A 10 ms pause separates successive requests.
						th.sleep(10);
					}catch(InterruptedException e){}
				}//ix
			}catch(Exception e){
				// Any failure ends the remaining days of this month, beeps and reports; the
				// summary steps below still run on what is in aa.
				try{br.close();}catch(Exception e2){}
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(pf,"日射量データ 取得不可","message",
				JOptionPane.PLAIN_MESSAGE);
			}
			// Column 16 is the sum of the 16 hourly values, e.g. 0.5 + 1.2 + ... across hours
			// 5-20.
			for (int i=0;i<md;i++){
				double b=0;
				for (int j=0;j<16;j++) b+=aa[i][j];
				aa[i][16]=b;
			}
			// The average divides by the count of non-negative entries, so missing days are not
			// counted in the denominator.
			for (int j=0;j<17;j++){
			int cn=0;
				double bb=0,maxB=0;
				for (int i=0;i<md;i++){
					bb+=aa[i][j];
						if (aa[i][j]>maxB)maxB=aa[i][j];
					if (aa[i][j]>=0)cn++;
				}
				if (cn>0)aa[31][j]=bb/cn;
			aa[32][j]=maxB;
			}
			if (nMonth<=1){disp(1);}
			else{
				// m6 is the highest hourly value in the month across hours 5-20, taken from the
				// max row 32.
				double m6=0;
				for (int i=0;i<16;i++)if (aa[32][i]>m6)m6=aa[32][i];
				
				aam[ix2/12][ixM-1]=m6;
				// Estimated peak generation per kW: m6 in kWh × (1 − te) × ef1 × ef2.
				kwm[ix2/12][ixM-1]=m6/3.6*(1-te[ixM-1]/100.)*ef1*ef2; 
				
				aam[ix2/12+12][ixM-1]=aa[31][16];
				// Monthly generation for a 3 kW system: 3 × average daily kWh × days in month ×
				// the same loss factors.
				kwm[ix2/12+12][ixM-1]=3*aa[31][16]/3.6*MD[ixM-1]*(1-te[ixM-1]/100.)*ef1*ef2; 
		
				// Moves to the next month and rolls into the next year after December; the year
				// grid borders are reset for the next pass.
				ixM++;
				if (ixM==13){ixM=1;ixY++;}
					for(int i=0;i<31;i++)
					setBF1(lab[i+1][0],Color.BLACK);
				}
		}//ix2
			if (nMonth<=1)setToolTipText(1);
			else{
			// Copies the per-year tables into aa for display, adding the day-weighted annual
			// average (column 12) and the annual generation total. Rows for years beyond the fetch
			// have their maxima zeroed.
			for (int i=0;i<10;i++){//max10年-- 全データ
				if (i<nMonth/12){
				double bbt=0,kwt=0;
					for(int j=0;j<12;j++){
						aa[i][j]   = aam[i][j];
						aa[i+12][j] = aam[i+12][j];
						bbt += aa[i+12][j]*MD[j];
						kwt += kwm[i+12][j];
					}
					aa[i+12][12] = bbt/365;
					kwm[i+12][12] = kwt;
				}else{
					for(int j=0;j<12;j++){
						aa[i][j]=0;
					}
				}
			}//i<10
			// Loads the station's normal-year values so that row 24 of aa and kwm can be compared
			// with the fetched years.
			try{readData(ixP);}catch(Exception e){e.printStackTrace();}
			for (int i=0;i<13;i++)
				aa[24][i]=aa0[i];//平年値
			disp(2);
		}
		setEnable(true);
	}//run
	public void setBF1(JLabel lab,Color col){
		lab.setBorder(BorderFactory.createLineBorder(Color.GRAY,1));
		lab.setForeground(col);
	}
	public void setBF2(JLabel lab){
		lab.setBorder(BorderFactory.createLineBorder(Color.RED,2));		
	}
	public void setBF3(JLabel lab){
		lab.setBorder(BorderFactory.createLineBorder(Color.BLUE,2));		
	}
	/**
	 * In application mode every control is toggled; in applet mode only those shared by both modes
	 * are toggled, and the rest stay disabled.
	 */
	public void setEnable(Boolean b){
		if (appletMode==0){
				cbPos.setEnabled(b);
				cbY.setEnabled(b);
				btnN.setEnabled(b);
				btnD1.setEnabled(b);
				btnD2.setEnabled(b);
				btnF.setEnabled(b);
			}
				cbM.setEnabled(b);
				btnU.setEnabled(b);
				btnG.setEnabled(b);
				pS.setEnabled(b);
			}
	/**
	 * Reads NP lines of the form record, station, name, lat degrees, lat tenths of a minute, lon
	 * degrees, lon tenths of a minute, height in tenths of a metre. For example, 34 and 235 give
	 * 34 + 235/600 ≈ 34.392°.
	 */
	public void setPos(){// レコード番号,地点番号,地点名,緯度,経度,標高　読み込み
		String s = "";
		try{	
			BufferedReader br2;
			if (appletMode==0){
				File fp = new File("../sunShine2/data/kishouP2.dat");
				FileReader fr = new FileReader(fp);
				br2 = new BufferedReader(fr);	
			}else{
				URL url = new URL(getCodeBase(),"../sunShine2/data/kishouP2.dat");
				InputStreamReader isr = new InputStreamReader(url.openStream());
				br2 = new BufferedReader(isr);	
			}
			for (int i=0;i<NP;i++){
				String s2 = br2.readLine();
				int ix = s2.indexOf(",");
				int ix2 = s2.indexOf(",",ix+1);
				int ix3 = s2.indexOf(",",ix2+1);

				int n = Integer.parseInt(s2.substring(0,ix).trim());
				recNo[i]  = n;
				irecNo[n-1] = i;
				posNo[i] = Integer.parseInt(s2.substring(ix+1,ix2).trim());

				String nn = s2.substring(ix2+1,ix3).trim();
				nam[i] = nn;

				cbPos.addItem(i+1+":  "+nn);
				String nnamU = nn.substring(0,3);
				if (nnamU.equals(s)==false){
					ken[i]=1;
					s= nnamU;
				}
				ix=s2.indexOf(",",ix3+1);
				ix2=s2.indexOf(",",ix+1);
				lat = Integer.parseInt(s2.substring(ix3+1,ix).trim())
					+Integer.parseInt(s2.substring(ix+1,ix2).trim())/600.0;
				Lat[i]=lat;
				ix3=ix2;
				ix=s2.indexOf(",",ix3+1);
				ix2=s2.indexOf(",",ix+1);
				lon = Integer.parseInt(s2.substring(ix3+1,ix).trim())
					+Integer.parseInt(s2.substring(ix+1,ix2).trim())/600.0;
				Lon[i]=lon;
				
				hei = Integer.parseInt(s2.substring(ix2+1).trim())/10.0;
				Hei[i]=hei;

		}
			br2.close();
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * ix = 0 labels the rows with the month's days (the first as "M/1"), clearing rows from md on;
	 * otherwise it labels two blocks of years starting at ixY, plus the "/日" and normal-year
	 * headings.
	 */
	public void setTitleLeft(int ix){
		if (ix==0){
			lab[1][0].setText(""+ixM+"/"+1);
			for (int i=1;i<31;i++){
				setBF1(lab[i+1][0],Color.BLACK);
				if (i<md)lab[i+1][0].setText(""+(i+1));
				else 	 lab[i+1][0].setText("");
			}
		}else{
			for (int i=1;i<32;i++)lab[i][0].setText("");
			for (int i=1;i<nMonth/12+1;i++){
				lab[i][0].setText(""+(ixY+i-1));
				lab[i+12][0].setText(""+(ixY+i-1));
			}
			lab[12][0].setText("/日");
				lab[12][13].setText("平均");
			lab[24][0].setText("平年");
		}
			lab[32][0].setText("平均");
			lab[33][0].setText("最大");
		}
	/**
	 * ix = 0 writes hours 5-20 over columns 1-16 and Σ over the sum column; during a multi-year
	 * fetch the corner shows the year being fetched. Otherwise it writes month numbers 1-12.
	 */
	public void setTitleUpper(int ix){
		if (ix==0){//時刻別
			lab[0][0].setText("時");
			if (nMonth>1)lab[0][0].setText(""+ixY);
			for (int i=5;i<21;i++) lab[0][i-4].setText(i+" ");
			lab[0][17].setText("Σ ");
		}
		else {
			lab[0][0].setText("月");
			for (int i=1;i<18;i++) {
				if (i<13) lab[0][i].setText(i+" ");
				else lab[0][i].setText("");
			}
		}
	}
	/**
	 * Tooltips on the sum column give estimated daily generation for 3 kW: 3 × daily kWh × (1 −
	 * te) × ef1 × ef2 / 0.90. For 18 MJ in January: 5 × 3 = 15, ×0.9 = 13.5, ×0.893 ≈ 12.06, /0.9
	 * ≈ 13.4 kWh. Row 31 (the average row) shows the same figure times the month's days.
	 */
	public void setToolTipText(int ix){
		for (int i=0;i<32;i++){//i:day
			if (ix==0) lab[i+1][17].setToolTipText("");
			else{
				double bc3=3*aa[i][16]/3.6*(1-te[ixM-1]/100.)*ef1*ef2/0.90;//90%
				if (i<md) lab[i+1][17].setToolTipText(df1.format(bc3)+"kWh");//日単位
				else if(i<31) lab[i+1][17].setToolTipText("");
				else lab[i+1][17].setToolTipText(df1.format(bc3*MD[ixM-1])+"kWh/月");
			}
		}
	}
	/**
	 * March 1 gives 0.5 + 31 + 28 = 59.5; leap days are not added.
	 */
	public double getJd(int iM,int id){// 1月1日=0.5,12月31日=364.5
		double jd=0.5;    
		for (int i=0;i<iM-1;i++)jd+=MD[i]; //前月までの日数 + 日数 
		jd+=id-1;      //idは1から数える 
		return jd;
	}
	/**
	 * Uses delta and ee from calcB, so calcB must run first for the same day. It computes local
	 * solar time from clock time, the longitude offset from longitude0 and the equation of time,
	 * then the hour angle, altitude (asin) and azimuth; adding π moves atan2's −π..π result into
	 * 0..2π.
	 */
	public void calc(double jd,double h){
		// h:時刻(4-21)
		Ts = h;
		T  = Ts + (lon-longitude0)/15.+ee;// 地点と経度との時差
		tt = (15.*T-180.);
		double lat1 = lat*PI/180.;
			double delta1 = delta*PI/180.;
			double tt1 = tt*PI/180.;
		// 高度angH、方位angA
		angH = asin(sin(lat1)*sin(delta1)+cos(lat1)*cos(delta1)*cos(tt1));
		angA = atan2(cos(delta1)*sin(tt1)/cos(angH)
						,(sin(angH)*sin(lat1)-sin(delta1))/cos(angH)/cos(lat1))+PI;

		angH=angH*(180/PI);
		angA=angA*(180/PI);
	}
	/**
	 * Fourier series in the day angle p = 2π·jd/365: delta is the declination in degrees, and ee
	 * is in hours because calc adds it to clock hours.
	 */
	public void calcB(double jd){
		double p = PI*2/365*jd;
		delta = 0.33281-22.984*cos(p)-0.3499*cos(2*p)-0.1398*cos(3*p)
						+3.7872*sin(p)+0.0325*sin(2*p)+0.07187*sin(3*p);  
		ee = 0.0072 *cos(p)-0.0528*cos(2*p)-0.0012*cos(3*p)
		 						-0.1229*sin(p)-0.1565*sin(2*p)-0.0041*sin(3*p); 
	}
	/**
	 * Splits an angle in radians into degrees, minutes and rounded seconds, carrying 60 upward;
	 * 0.5° gives 0, 30, 0. A minus sign is added only when the angle is negative and not all zero.
	 */
	public String[] convAng(double x){
		int a[] = new int[3];
		String[] s = new String[3];
		double rad =x;
		x=Math.abs(x) *180/PI;
		a[0]=(int)x;
		a[1]=(int)((x-a[0])*60);
		a[2]=(int)Math.round(((x-a[0])*60-a[1])*60);
		if (a[2]==60){a[1]+=1;a[2]=0;}
		if (a[1]==60){a[0]+=1;a[1]=0;}
		for (int i=0;i<3;i++) s[i] =""+a[i];
		if (a[0]+a[1]+a[2]>0 && rad<0)s[0]="-"+s[0];
		return	s;
	}
	/**
	 * Bilinear mapping onto the trapezoid formed by the four map corners. Latitude sets the
	 * fraction cx between the bottom and top edges, and longitude interpolates between the left
	 * and right edges at that height. It returns (0,0) until the image size is known, and also
	 * when mapN is 1.
	 */
	public int[] convAtoS1(double lon0,double lat0){
		int[] s = new int[2];
		if (pgw==0||pgh==0)return s;
		int x1=m1x*w/pgw,y1=m1y*h/pgh;
			int x2=m2x*w/pgw;
			int x3 = m3x*w/pgw,y3=m3y*h/pgh;
			int x4=m4x*w/pgw;
		if (mapN!=1){//台形補間
			double cx = (lat0*180/PI-lat1)/(lat2-lat1);
			s[1] = (int)(y1-(y1-y3)*cx);
			double x0 = x1+(x4-x1)*cx;
			s[0] =(int)(x0+(x2+(x3-x2)*cx-x0)*((lon0*180/PI-lon1)/(lon2-lon1)));
		}
		return s;
	}
	/**
	 * Inverts convAtoS1: y gives latitude and cx, then x is placed between the edges interpolated
	 * at cx; results are in radians.
	 */
	public double[] convS1toA(int[] s){
		int x = s[0];
			int y = s[1];
		double[] q1= new double[2];
		if (pgw==0||pgh==0)return q1;
			int x1=m1x*w/pgw,y1=m1y*h/pgh;
				int x2=m2x*w/pgw;
			int x3 = m3x*w/pgw,y3=m3y*h/pgh;
			int x4=m4x*w/pgw;
		if (mapN!=1){//台形補間
			
			q1[1]=(lat1+(lat2-lat1)*(y-y1)*1.0/(y3-y1))*PI/180.;
			double cx = (y-y1)*1.0/(y3-y1);
			
			double x0 = x1+(x4-x1)*cx;
			q1[0]= (lon1+(lon2-lon1)*((x-x0)/(x2+(x3-x2)*cx-x0)))*PI/180.;
		}
		return q1;
	}
	/**
	 * Repaints a 13-pixel strip at the panel bottom, then, unless q is null, writes longitude (θ)
	 * and latitude (φ) in degrees, minutes and seconds.
	 */
	public void drawCLL(Graphics g,double[] q){
		String[] sX;
		g.setColor(pS.getBackground());
		g.fillRect(2,h-15,w-5,13);
		if (q==null)return;
		g.setColor(Color.BLUE);
		sX = convAng(q[0]);
		g.drawString("θ="+sX[0]+"°"+sX[1]+"'"+sX[2]+"\"",2,h-3);
		sX = convAng(q[1]);
		g.drawString("φ="+sX[0]+"°"+sX[1]+"'"+sX[2]+"\"",w/2,h-3);
	}
	/**
	 * Mouse movement only updates the coordinate strip. A press picks the station nearest by
	 * squared degree distance among those the current filter shows, and sets it in the combo box,
	 * which fires the item listener. Presses are ignored while the combo box is disabled.
	 */
	public void mouseP(MouseEvent e,int mFlag){
		int x = e.getX();
		int y = e.getY();
		int[] s = new int[2];
		s[0]=x;
		s[1]=y;
		double[] q = convS1toA(s);
		if (mFlag==0){
			Graphics g = pS.getGraphics();
			
			if (x>1 && x<w-2 && y>1 && y<h-2)
				 drawCLL(g,q);
			else drawCLL(g,null);
			g.dispose();
			return;
		}
		if (cbPos.isEnabled()==false)return;
		tc=q[0];
		fc=q[1];
		double dd=tc*180/PI;
		double ff=fc*180/PI;
		double min2 = 10000;
		int IX0=0;
		double dd1,ff1;
		for(int i=0;i<NP;i++){
			if (k47 ==1 && posNo[i]/1000!=47)continue;
			if (k47 ==2 && ken[i]==0)continue;
			dd1 = Lon[i] - dd;
			ff1 = Lat[i] - ff;
			double d00 = dd1*dd1+ff1*ff1;
				if (d00 <min2){
				min2 = d00;
				IX0 = i;
			}
		}
		cbPos.setSelectedIndex(IX0);
		for (int i=0;i<2;i++)sc[i]=s[i];
		repaint();
	}
	/**
	 * Loads the map image and records its size in pgw and pgh, which the coordinate converters
	 * need.
	 */
	public void setInit(){
		startFlag=1;
		try{
			if (appletMode==1)
				imgJ = ImageIO.read(new URL(getDocumentBase(),"img/map_japan1a.gif"));
			else
				imgJ = ImageIO.read(new File("../../img/map_japan1a.gif"));
			img = imgJ;
			pgw=img.getWidth(this);pgh=img.getHeight(this);
		}catch(IOException e){e.printStackTrace();}		
	}
	/**
	 * Modal graph dialog. In month mode there is one button per day and one hourly chart; in
	 * multi-year mode there is one button per year and two chart types, switched by buttons 28 and
	 * 29.
	 */
	class MyDialogG extends JDialog{
		JPanel p1= new JPanel();
			JButton[] btn = new JButton[31];
			JButton btnP = new JButton("前日");
			JButton btnN = new JButton("翌日");
		JPanel p2= new JPanel();
			JPanel p2a= new JPanel();
				JCheckBox chk0 = new JCheckBox("日毎の値（kWh/m2/h）",true);
				JCheckBox chk1 = new JCheckBox("月平均値（kWh/m2/h）",false);
				JCheckBox chk2 = new JCheckBox("直達日射理論値（0～1）",false);
				JCheckBox chk3 = new JCheckBox("累積値（kWh/m2/日 + 0～1）",false);
			JPanel p2b= new JPanel();
		String str0="",
			 strT[] ={"１時間毎 最大全天日射量（kWh/m2/h）",
							"１日あたり平均全天日射量（kWh/m2/日）"};
		/**
		 * iA is the button index that stands for the normal year in chart type 1; it is 0 for
		 * hourly maxima and 1 for daily averages.
		 */
		int iA= 20,it=0;//表示タイプ
		int w,h,x0,y0,dx,dy;
		/**
		 * day is the selected day of the month or year offset, and nd is the number of valid
		 * buttons.
		 */
		int day=0,nd;//日付 or 年
		Color[] colChk = {Color.BLUE,Color.GREEN,Color.BLACK};
		Color colB;
		public MyDialogG(String str0){
			super(jfr,str0+"： "+cbY.getSelectedItem()+"年"
				+cbM.getSelectedItem()+"月"+"の１時間毎の全天日射量（kWh/m2/h）",
				true);
			this.str0=str0;
			setSize(800,500);
			setLocationRelativeTo(pf);
			setLayout(new BorderLayout());
			md=MD[ixM-1];
			if (ixM==2 && ixY%4==0)md=29;
			p1.setLayout(new GridLayout(3,11));
			// 31 buttons fill a 3×11 grid, with previous and next inserted after the 10th and 20th
			// buttons to make 33 cells.
			for (int i=0;i<31;i++){//i:ボタン
				if (nMonth==1){
					nd=md;
					if (i<nd)btn[i]= new JButton(""+(i+1));
					else btn[i]= new JButton("");
				}else{
					nd=nY;
					if (i<nd)btn[i]= new JButton(""+(ixY+i));
					else btn[i]= new JButton("");
				}
				p1.add(btn[i]);
				if(i==9)p1.add(btnP);
				if(i==19)p1.add(btnN);
			}
			add(p1,BorderLayout.NORTH);
			p2.setLayout(new BorderLayout());
			p2a.setLayout(new GridLayout(1,4));
			p2a.add(chk0);chk0.setBackground(colB1);chk0.setForeground(colChk[0]);
			p2a.add(chk1);chk1.setBackground(colB1);chk1.setForeground(colChk[1]);
			p2a.add(chk2);chk2.setBackground(colB1);chk2.setForeground(colChk[2]);
			p2a.add(chk3);chk3.setBackground(colB2);
			if(nMonth==1)p2.add(p2a,BorderLayout.NORTH);
			// Margins are one tenth of the panel size on each side; the axes start at (dx, h −
			// dy).
			p2b= new JPanel(){
				public void paint(Graphics g){
					super.paint(g);
					w = getWidth();
						h = getHeight();
					dx = w/10;
						dy = h/10;
					x0 = dx;
						y0= h-dy;
					if (nMonth==1)paint2A(g);
					else{
						if (it==0)paint2B0(g);
						else paint2B1(g);
					}
				}
			};
			p2.add(p2b);
			add(p2);
			ActionListener al= new ActionListener(){
				public void actionPerformed(ActionEvent e){
					Object obj = e.getSource();
					if (obj==btnP){
						// When the normal year (day = iA) is selected and iA ≥ nd, day is first
						// clamped to nd, so "previous" lands on the last year.
						if (day >=nd)day=nd;
						day--;
						if(day<0) day=nd-1;
					}else if (obj==btnN){
						day++;
						if (day>nd-1)day=0;
					}else{
						for (int i=0;i<nd;i++){
							if (obj.equals(btn[i])){day=i;break;}
						}
					}
					// Button 20 selects the normal year only in chart type 1. Buttons 28 and 29
					// switch chart type, reset to the first year and relabel button iA.
					if (nMonth>1){
						if(obj==btn[iA] && it==1)day=iA;
						if(obj==btn[28]){it=0;day=0;btn[iA].setText("");}
						if(obj==btn[29]){it=1;day=0;btn[iA].setText("平年");}
						MyDialogG.this.setTitle(
						str0+"： "+cbY.getSelectedItem()+"年～"+" 月別の"+strT[it]);
					}
					setButtonColor();
				}
			};
				for (int i=0;i<31;i++)btn[i].addActionListener(al);
				btnP.addActionListener(al);
				btnP.setBackground(Color.ORANGE);
				btnN.addActionListener(al);
				btnN.setBackground(Color.ORANGE);
				chk0.addActionListener(al);
				chk1.addActionListener(al);
				chk2.addActionListener(al);
				chk3.addActionListener(al);
			
			p2b.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if (it==0)mouseP20(e);
					else mouseP21(e);
				}
			});
			if (nMonth>1){
				btnP.setText("前年");
					btnN.setText("翌年");
				MyDialogG.this.setTitle(
					str0+"： "+cbY.getSelectedItem()+"年～"+" 月別の"+strT[0]);
					btn[28].setText("max/h");
				btn[29].setText("・/日");
				btn[28].setBackground(Color.GREEN);
			}
				colB=btn[0].getBackground();
			btn[0].setBackground(Color.RED);
			// Being modal, this call blocks until the dialog is closed.
			setVisible(true);
		}
			/**
			 * Picks the day or year whose plotted point is nearest the click. Values are drawn as
			 * MJ / 3.6 × 5/6 of the height, so 1.2 kWh fills the plot; multi-year mode also tests
			 * the generation points.
			 */
			public void mouseP20(MouseEvent e){
			if (nMonth==1&&!chk0.isSelected())return;
			int x = e.getX();
				int y = e.getY();			
			int min=w*w+h*h;
				int ix0=0;
			int md1=md;
			if (nMonth>1)md1=nY;//年間
			int iA0=16;
			if (nMonth>1)iA0=12;
				
			for (int i=0;i<md1;i++){//i:day
				for (int l=0;l<iA0;l++){
					int x1= dx+(w-2*dx)*(l+1)/(iA0+1);
					int y1= y0-(int)((h-2*dy)*aa[i][l]/3.6*(5./6.)+0.5);
					int mi = (x1-x)*(x1-x)+(y1-y)*(y1-y);
					if (mi<min){min=mi;ix0=i;}
					if (nMonth>1){
						y1 = y0-(int)((h-2*dy)*kwm[i][l]*(5./6.)+0.5);
						mi = (x1-x)*(x1-x)+(y1-y)*(y1-y);
						if (mi<min){min=mi;ix0=i;}
					}
				}
			}
			day=ix0;
			setButtonColor();
		}
		/**
		 * Tests years below nY plus the last index (12), which reads the normal-year rows 24 of aa
		 * and kwm. Daily averages use a scale where 6 kWh fills the plot and generation one where
		 * 600 kWh does; a hit on the normal-year line selects iA.
		 */
		public void mouseP21(MouseEvent e){
				int x = e.getX();
					int y = e.getY();
				int min=w*w+h*h;
					int ix0=0;
				int md1=13;//表示13個
				int iA0=12;
				for (int k=0;k<md1;k++){//k:0-
					if(k>=nY &&k<md1-1)continue;
						for (int l=0;l<iA0;l++){
					int x1= dx+(w-2*dx)*(l+1)/(iA0+1);
					int y1= y0-(int)((h-2*dy)*aa[k+12][l]/3.6/6.+0.5);
					int mi = (x1-x)*(x1-x)+(y1-y)*(y1-y);
					if (mi<min){min=mi;ix0=k;}
					y1= y0-(int)((h-2*dy)*kwm[k+12][l]/600.+0.5);
					mi = (x1-x)*(x1-x)+(y1-y)*(y1-y);
					if (mi<min){min=mi;ix0=k;}
					y1= y0-(int)((h-2*dy)*kwm[24][l]/600.+0.5);
					mi = (x1-x)*(x1-x)+(y1-y)*(y1-y);
					if (mi<min){min=mi;ix0=iA;}//平年
				}//l
			}//k
			day=ix0;
			if(day>=nY)day=iA;
			setButtonColor();
		}
		/**
		 * Horizontal lines mark tenths of kWh up to 1.2, and vertical lines mark hours 4-21 across
		 * 17 intervals, with data hours 5-20 at positions 1-16. The right axis is labelled in MJ
		 * up to 4.0.
		 */
		public void paint2A(Graphics g){
			int xx=0,yy=0;
			for (int i=0;i<=12;i++){
				int y = y0-(h-2*dy)*i/12;
				g.setColor(new Color(0xcccccc));
				g.drawLine(x0,y,w-dx,y);
				if (i%5==0){
					g.setColor(Color.GRAY);
					g.drawLine(x0,y,w-dx,y);
					g.setColor(Color.BLACK);
					g.drawString(df1.format(i/10.),dx*2/3,y+5);//左
					if (chk3.isSelected())g.drawString(""+i,dx/5,y+5);
				}
			}
			for (int i=4;i<=21;i++){
				int x = dx+(w-2*dx)*(i-4)/17;
				g.setColor(new Color(0xcccccc));
				if (i%6==0)g.setColor(Color.GRAY);
				g.drawLine(x,y0,x,dy);
				g.setColor(Color.BLACK);
				if(i>4 && i<21)g.drawString(""+i,x-5,h-dy/2);//下
			}
					// Makes md + 1 passes: every day in blue when its box is ticked, then a final
					// pass that draws the selected day in red, with markers and values, on top.
					for (int k0=0;k0<=md;k0++){
				int k=k0;
				if (k0<md){
					if(!chk0.isSelected())continue;
						g.setColor(colChk[0]);
				}else{
					k=day;
					g.setColor(Color.RED);				
				}
				for (int i=0;i<16;i++){
					int x= dx+(w-2*dx)*(i+1)/17;
					int y= y0-(int)((h-2*dy)*aa[k][i]/3.6*(5./6.)+0.5);
					if (k0==md){
						g.drawRect(x-2,y-2,5,5);
						g.drawString(df2.format(aa[k][i]/3.6),x-10,dy-2);
					}
					if (i>0) g.drawLine(xx,yy,x,y);
					xx=x;
					yy=y;
				}
			}
			if (chk1.isSelected())paint2A1(g);
			if (chk2.isSelected())paint2A2(g);
			if (chk3.isSelected())paint2A3(g);
			g.setColor(Color.BLUE);
			g.drawRect(dx,dy,w-2*dx,h-2*dy);
			g.drawString("(MJ/m2/h)",w-dx,dy/2);//右上部
			g.drawString("時",w/2,h-5);//下部
			g.setColor(Color.RED);
			g.drawString("日射量 (kWh/m2/…)",dx/5,dy/2);//左上部
			g.drawString("/ h",dx*4/5,dy);//左上部
			for (int i=0;i<9;i++){
				int y= y0-(int)((h-2*dy)*i/2.0/3.6*(5./6.)+0.5);//0-4.0
				g.setColor(Color.BLUE);
				g.drawLine(w-dx,y,w-dx+3,y);
				g.setColor(Color.BLACK);
				g.drawString(""+i/2.0,w-dx+8,y+5);//右
			}
		}
			/**
			 * Draws the month's mean for each hour. When the cumulative box is ticked it also
			 * draws the running total at 1/10 scale (left labels then read 0-12 kWh/day) and the
			 * total normalised to 0-1, both dashed.
			 */
			public void paint2A1(Graphics g){
			int xx=0,yy=0;
			double dmy=0,ff[]=new double[16];
			g.setColor(colChk[1]);
			for (int i=0;i<16;i++){
				int x= dx+(w-2*dx)*(i+1)/17;
				double b=0;
				for (int j=0;j<md;j++) b+=aa[j][i]; //i=時刻
				int y= y0-(int)((h-2*dy)*b/md/3.6*(5./6.)+0.5);
				if (i>0) g.drawLine(xx,yy,x,y);
				xx=x;
				yy=y;
				ff[i]=b/md;
				dmy+=ff[i];
			}	
			if (!chk3.isSelected())return;
			double b=0;
			for (int j=0;j<16;j++){
				int x= dx+(w-2*dx)*(j+1)/17;
				b+=ff[j];
				int y= y0-(int)((h-2*dy)*b/3.6*(5./6.)/10+0.5);
				if (j>0) 	drawLineD(g,1,xx,yy,x,y);
				g.fillRect(x-1,y-1,3,3);
				xx=x; yy=y;
			}
			g.drawString("/ 日",xx+5,yy-2);
			b=0;
			for (int j=0;j<16;j++){
				int x= dx+(w-2*dx)*(j+1)/17;
				b+=ff[j];
				int y= y0-(int)((h-2*dy)*b/dmy*(5./6.)+0.5);
				if (j>0) 	drawLineD(g,1,xx,yy,x,y);
				xx=x; yy=y;
			}							
		}
		/**
		 * Plots the sine of the sun's altitude, clamped at 0, for the selected day at 0.1 h steps
		 * from 5.0 h. x = i/170 keeps it aligned with the hourly axis, since hour T lies at (T −
		 * 4)/17. When the cumulative box is ticked it adds a normalised cumulative curve.
		 */
		public void paint2A2(Graphics g){
			double J = getJd(ixM,day+1);
			calcB(J);
			for (int i=0;i<NT;i++){//i:時刻　
				double T=4.0+i*0.1;
				calc(J,T);
					ha[i][0]=angH;
					ha[i][1]=angA;
					if(angH<0.0)angH=0.0;
					ha[i][2]=sin(angH*PI/180);
				}
			int xx=0,yy=0;
			double b=0;
			g.setColor(colChk[2]);
			g.drawString("0 - 1",dx*2/3,dy+15);
			for (int i=10;i<NT;i++){//i:時刻　
				int x= dx+(w-2*dx)*i/170;
				b+=ha[i][2];
				int y= y0-(int)((h-2*dy)*ha[i][2]*(5./6.)+0.5);
				if (i>10) g.drawLine(xx,yy,x,y);
				xx=x;
				yy=y;
			}
			if (!chk3.isSelected())return;
			double dmy=b,bb=0;
			for (int i=10;i<NT;i++){//i:時刻　
				int x= dx+(w-2*dx)*i/170;
				bb+=ha[i][2];
				int y= y0-(int)((h-2*dy)*bb/dmy*(5./6.)+0.5);
				if (i>10 &&i%2==1) drawLineD(g,1,xx,yy,x,y);
				xx=x;
				yy=y;
			}
		}
		/**
		 * Draws the selected day's cumulative total at 1/10 scale, then normalised to 0-1 by the
		 * day's total.
		 */
		public void paint2A3(Graphics g){
					int xx=0,yy=0;
					g.setColor(Color.RED);// 0-1
					g.drawString("/ 日",dx/4,dy);
				g.drawString("0 - 1",dx*2/3,dy+15);//左上部
			double bb=0;
				for (int i=0;i<16;i++){
					int x= dx+(w-2*dx)*(i+1)/17;
					bb+=aa[day][i];
					int y= y0-(int)((h-2*dy)*bb/3.6*(5./6.)/10+0.5);
					if (i>0) 	drawLineD(g,1,xx,yy,x,y);
					g.fillRect(x-1,y-1,3,3);
					xx=x; yy=y;
				}
			g.drawString("/ 日",xx+5,yy-2);
					double dmy=bb;
					bb=0;
				for (int i=0;i<16;i++){
					int x= dx+(w-2*dx)*(i+1)/17;
					bb+=aa[day][i];
					int y= y0-(int)((h-2*dy)*bb/dmy*(5./6.)+0.5);
					if (i>0) 	drawLineD(g,1,xx,yy,x,y);
					xx=x; yy=y;
				}							
			g.drawString("0 - 1",xx+5,yy-2);
			}
			/**
			 * Draws each year's monthly hourly maximum in blue and its peak generation in green
			 * dashes. The selected year is drawn last, in red and magenta, with value labels.
			 */
			public void paint2B0(Graphics g){//1-12
				int xx=0,yy=0;
			for (int i=0;i<=12;i++){
				int y = y0-(h-2*dy)*i/12;
				g.setColor(new Color(0xcccccc));
				g.drawLine(x0,y,w-dx,y);
				if (i%5==0){
					g.setColor(Color.GRAY);
					g.drawLine(x0,y,w-dx,y);
					g.setColor(Color.BLACK);
					g.drawString(df1.format(i/10.),dx*2/3,y+5);//左
				}
			}
			for (int i=0;i<=13;i++){
				int x = dx+(w-2*dx)*i/13;
				g.setColor(new Color(0xcccccc));
				g.drawLine(x,y0,x,dy);
				g.setColor(Color.BLACK);
				if(i>0 && i<13)g.drawString(""+i,x-5,h-dy/2);//下
			}
			for (int k=0;k<=nY;k++){
				int k0=k;
				g.setColor(Color.BLUE);
				if (k==nY){k0=day;g.setColor(Color.RED);}
				for (int i=0;i<12;i++){
					int x= dx+(w-2*dx)*(i+1)/13;
					int y= y0-(int)((h-2*dy)*aa[k0][i]/3.6*(5./6.)+0.5);
					if (k==nY){
						g.drawRect(x-2,y-2,5,5);
						g.drawString(df2.format(aa[k0][i]/3.6),x-10,dy-2);
					}
					if (i>0) g.drawLine(xx,yy,x,y);
					xx=x;
					yy=y;
				}
			}
			for (int k=0;k<=nY;k++){//k:0-
				int k0=k;
				g.setColor(Color.GREEN);
				if (k==nY){k0=day;g.setColor(Color.MAGENTA);}
				
				for (int i=0;i<12;i++){
					int x= dx+(w-2*dx)*(i+1)/13;
					int y= y0-(int)((h-2*dy)*kwm[k0][i]*(5./6.)+0.5);
					if (k==nY){
						g.drawRect(x-2,y-2,5,5);
						g.drawString(df2.format(kwm[k0][i]),x-10,y0-2);
					}
					if (i>0) 	drawLineD(g,1,xx,yy,x,y);
					xx=x;
					yy=y;
				}
			}
			g.setColor(Color.BLUE);//====================軸値
			g.drawRect(dx,dy,w-2*dx,h-2*dy);
			g.drawString("(MJ/m2/h)",w-dx,dy/2);//右上部
			g.drawString("月",w/2,h-5);//下部
			g.setColor(Color.RED);
				g.drawString("最大日射量 (kWh/m2/h)",dx/5,dy/2);//左上部
			g.setColor(Color.MAGENTA);
				g.drawString("最大発電量 (kWh/m2/h)",dx/5,h-5);//左下部
			for (int i=0;i<9;i++){
				int y= y0-(int)((h-2*dy)*i/2.0/3.6*(5./6.)+0.5);//0-4.0
				g.setColor(Color.BLUE);
				g.drawLine(w-dx,y,w-dx+3,y);
				g.setColor(Color.BLACK);
				g.drawString(""+i/2.0,w-dx+8,y+5);//右
			}
		}
		/**
		 * Left labels read 0-6 kWh/day and 0-600 kWh, matching /3.6/6 and /600. Selecting the
		 * normal year skips the highlighted year pass and highlights the row-24 lines instead; Σ
		 * shows the annual generation of the selected year or of the normal year.
		 */
		public void paint2B1(Graphics g){
			int xx=0,yy=0;
			for (int i=0;i<=12;i++){
				int y = y0 -(h-2*dy)*i/12;
				g.setColor(new Color(0xcccccc));
				g.drawLine(x0,y,w-dx,y);
				if (i%2==0){
					g.setColor(Color.GRAY);
					g.drawLine(x0,y,w-dx,y);
					g.setColor(Color.BLACK);
					g.drawString(""+i/2,dx*3/4,y+5);//左
					g.setColor(Color.MAGENTA);
					g.drawString(""+i*50,dx/4,y+5);
				}
			}
			for (int i=0;i<=13;i++){
				int x = dx+(w-2*dx)*i/13;
				g.setColor(new Color(0xcccccc));
				g.drawLine(x,y0,x,dy);
				g.setColor(Color.BLACK);
				if(i>0&& i<13)g.drawString(""+i,x-5,h-dy/2);//下
			}
			for (int k=0;k<=nY;k++){//k:0-
				int k0=k;
				g.setColor(Color.BLUE);
				if (k==nY){
					if (day ==iA)break;
					k0=day;
					g.setColor(Color.RED);
				}
				for (int i=0;i<12;i++){
					int x= dx+(w-2*dx)*(i+1)/13;
					int y= y0-(int)((h-2*dy)*aa[k0+12][i]/3.6/6.+0.5);
					if (k==nY){
						g.drawRect(x-2,y-2,5,5);
						g.drawString(df2.format(aa[k0+12][i]/3.6),x-10,dy-2);
					}
					if (i>0) g.drawLine(xx,yy,x,y);
					xx=x;
					yy=y;
				}
			}
			
			g.setColor(Color.BLACK);//平均
			if (day ==iA)g.setColor(Color.RED);
			for (int i=0;i<12;i++){
				int x= dx+(w-2*dx)*(i+1)/13;
				int y= y0-(int)((h-2*dy)*aa[24][i]/3.6/6.+0.5);
				if (day ==iA){
					g.drawRect(x-2,y-2,5,5);
					g.drawString(df2.format(aa[24][i]/3.6),x-10,dy-2);
				}
				if (i>0) g.drawLine(xx,yy,x,y);
				xx=x;
				yy=y;
			}
			for (int k=0;k<=nY;k++){//k:0-
				int k0=k;
				g.setColor(Color.GREEN);
				if (k==nY)		{
				if (day ==iA)break;
				k0=day;
					g.setColor(Color.MAGENTA);
				}
				for (int i=0;i<12;i++){
					int x= dx+(w-2*dx)*(i+1)/13;
					int y= y0-(int)((h-2*dy)*kwm[k0+12][i]/600.+0.5);
					if (k==nY){
						g.drawRect(x-2,y-2,5,5);
						g.drawString(""+(int)(kwm[k0+12][i]+0.5),x-10,y0-2);
					}
					if (i>0) 	drawLineD(g,1,xx,yy,x,y);
					xx=x; yy=y;
				}
			}
			g.setColor(Color.BLACK);
			if (day ==iA)g.setColor(Color.MAGENTA);
			
			for (int i=0;i<12;i++){
				int x= dx+(w-2*dx)*(i+1)/13;
				int y= y0-(int)((h-2*dy)*kwm[24][i]/600.+0.5);
				if (day ==iA){
					g.drawRect(x-2,y-2,5,5);
					g.drawString(""+(int)(kwm[24][i]+0.5),x-10,y0-2);
				}
				if (i>0) 	drawLineD(g,1,xx,yy,x,y);
				xx=x; yy=y;
			}
			int sum=0;
				if (day<nY)sum=(int)(kwm[day+12][12]+0.5);
			else	sum=(int)(kwm[24][12]+0.5);
				g.setColor(Color.MAGENTA);		
			g.drawString(" Σ= "+sum+" kWh", w-dx,y0-2);
			g.setColor(Color.BLUE);//====================軸値
			g.drawRect(dx,dy,w-2*dx,h-2*dy);
			g.drawString("(MJ/m2/日)",w-dx,dy/2);//右上部
			g.drawString("月",w/2,h-5);//下部
			g.setColor(Color.RED);
				g.drawString("平均日射量 (kWh/m2/日)",dx/5,dy/2);//左上部
			g.setColor(Color.MAGENTA);
				g.drawString("平均発電量 (kWh/3kW/月)",dx/5,h-5);//左下部
			for (int i=0;i<=21;i++){
				int y= y0-(int)((h-2*dy)*i/3.6/6.+0.5);
				g.setColor(Color.BLUE);
				g.drawLine(w-dx,y,w-dx+2,y);
				if (i%5==0){
					g.drawLine(w-dx,y,w-dx+5,y);
					g.setColor(Color.BLACK);
					g.drawString(""+i,w-dx+10,y+5);//右
				}
			}
		}

		/**
		 * Resets all button colours, marks the selected day or year in red and, in multi-year
		 * mode, the active chart-type button in green, then repaints.
		 */
		public void setButtonColor(){
			for (int i=0;i<31;i++)
				btn[i].setBackground(colB);
			btn[day].setBackground(Color.RED);
			if (nMonth>1)btn[28+it].setBackground(Color.GREEN);
			repaint();
		}
	}
}
