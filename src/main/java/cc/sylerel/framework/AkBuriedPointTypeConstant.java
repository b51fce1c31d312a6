package cc.sylerel.framework;

/**
 * <p/>
 * 打点常量类
 */
public class AkBuriedPointTypeConstant {

	/**
	 * 开服检测成功
	 */
	public static final int OPEN_GAME_CHECK_RES = 1;

	/**
	 * 正在登入游戏
	 */
	public static final int GAME_STARTING = 2 ;

	/**
	 * 入服检测成功
	 */
	public static final int ENTER_GAME_CHECK_RES = 3;

	/**
	 * 登入界面初始化完毕
	 */
	public static final int LOGIN_INTERFACE_INIT_FINISH = 4;

}
