package weldania.tanteidasshutsu;

//   @brief ゲームの進行状態
public enum Phase
{
	//   @brief タイトル画面
	TITLE,

	//   @brief オープニング
	PROLOGUE,

	//   @brief メインパート
	MAIN,

	//   @brief エンディング
	ENDING,

	//   @brief エンディング1
	ENDING1,

	//   @brief エンディング2
	ENDING2,

	//   @brief ゲーム終了
	GAMEEND
};
