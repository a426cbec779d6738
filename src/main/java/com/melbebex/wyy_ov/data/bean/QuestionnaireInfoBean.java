/*
 * Serializable holder of several String fields, an int XMBS, a boolean SFCY and a list of inner
 * Options entries, each entry carrying its own String and int fields and an isCheck flag. All
 * access goes through plain getters and setters. The Options list starts empty rather than null,
 * and each entry's isCheck flag is stored only on that entry, so nothing here limits how many
 * entries are marked at once.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionnaireInfoBean implements Serializable {
	private int XMBS;
	private String WJDC_CJSJ;
	private String WJDC_DCSJ;
	/**
	 * Starts as an empty ArrayList, so getOptions returns a usable list on a new bean; setOptions
	 * replaces the reference with whatever is passed, null included.
	 */
	private List<Options> Options = new ArrayList<>();
    /**
     * SFCY reads false until set, which is indistinguishable from an explicit false.
     */
    private boolean SFCY;

    public boolean isSFCY() {
        return SFCY;
    }

    public void setSFCY(boolean SFCY) {
        this.SFCY = SFCY;
    }

    public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int XMBS) {
		this.XMBS = XMBS;
	}

	public List<QuestionnaireInfoBean.Options> getOptions() {
		return Options;
	}

	public void setOptions(List<QuestionnaireInfoBean.Options> Options) {
		this.Options = Options;
	}

	public String getWJDC_CJSJ() {
		return WJDC_CJSJ;
	}

	public void setWJDC_CJSJ(String WJDC_CJSJ) {
		this.WJDC_CJSJ = WJDC_CJSJ;
	}

	public String getWJDC_DCSJ() {
		return WJDC_DCSJ;
	}

	public void setWJDC_DCSJ(String WJDC_DCSJ) {
		this.WJDC_DCSJ = WJDC_DCSJ;
	}

	/*问卷调查 标题*/
	private String WJDC_BT;

	public void setWJDC_BT(String WJDC_BT) {
		this.WJDC_BT = WJDC_BT;
	}

	public String getWJDC_BT() {
		return WJDC_BT;
	}

	private String WJDC_ZJ;

	public void setWJDC_ZJ(String WJDC_ZJ) {
		this.WJDC_ZJ = WJDC_ZJ;
	}

	public String getWJDC_ZJ() {
		return WJDC_ZJ;
	}

	private String WJDC_DCLR;

	public void setWJDC_DCLR(String WJDC_DCLR) {
		this.WJDC_DCLR = WJDC_DCLR;
	}

	public String getWJDC_DCLR() {
		return WJDC_DCLR;
	}

	private String WJDC_KSSJ;

	public void setWJDC_KSSJ(String WJDC_KSSJ) {
		this.WJDC_KSSJ = WJDC_KSSJ;
	}

	public String getWJDC_KSSJ() {
		return WJDC_KSSJ;
	}

	/**
	 * Options is a non-static inner class, so each instance holds a hidden reference to its
	 * enclosing QuestionnaireInfoBean; serializing an entry therefore also serializes that bean,
	 * which works only because it is Serializable too.
	 */
	public class Options implements Serializable {
		/**
         * 问卷调查 内容
         */
		private String DCXX_MC;

		public void setDCXX_MC(String DCXX_MC) {
			this.DCXX_MC = DCXX_MC;
		}

		public String getDCXX_MC() {
			return DCXX_MC;
		}

		/**
         * 问卷调查 文件
         */
		private String DCXX_WJDCWJ;

		public void setDCXX_WJDCWJ(String DCXX_WJDCWJ) {
			this.DCXX_WJDCWJ = DCXX_WJDCWJ;
		}

		public String getDCXX_WJDCWJ() {
			return DCXX_WJDCWJ;
		}

		/**
		 * DCXX_CSTPS and DCXX_TPS are separate ints; neither is computed from the other, and both
		 * start at 0.
		 */
		private int DCXX_CSTPS;

		public void setDCXX_CSTPS(int DCXX_CSTPS) {
			this.DCXX_CSTPS = DCXX_CSTPS;
		}

		public int getDCXX_CSTPS() {
			return DCXX_CSTPS;
		}

		private String DCXX_ZJ;
		private int DCXX_TPS;// 投票数
		/**
		 * The getter isCheck() and setter setIsCheck() do not follow one JavaBeans naming pattern:
		 * introspection derives the property "check" from the getter but "isCheck" from the
		 * setter.
		 */
		private boolean isCheck;

		public int getDCXX_TPS() {
			return DCXX_TPS;
		}

		public void setDCXX_TPS(int DCXX_TPS) {
			this.DCXX_TPS = DCXX_TPS;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setIsCheck(boolean check) {
			this.isCheck = check;
		}

		public void setDCXX_ZJ(String DCXX_ZJ) {
			this.DCXX_ZJ = DCXX_ZJ;
		}

		public String getDCXX_ZJ() {
			return DCXX_ZJ;
		}

	}

}
