package com.tortator.applet;

/**
 * View ids, one public static int per view. The fields are not final, so they are not compile-time
 * constants. They cannot serve as switch case labels, callers read them at run time instead of
 * inlining them, and an assignment from anywhere changes the value for every reader.
 */
public abstract class ViewId {
    /**
     * The class is abstract, so this constructor only runs through a subclass. Every member is
     * static and needs no instance.
     */
    public ViewId() {
    }

    /**
     * Values rise with the field names in ASCII order, capitals before lower case, so pRead
     * (2131362406) comes before panel (2131362410). Every value is distinct, since two fields
     * sharing one could not be told apart by id.
     */
    public static int appBar = 2131361874; // 顶部栏
    public static int awardBox = 2131361900; // 宝箱奖励位
    public static int awardHeart = 2131361901; // 爱心奖励
    public static int awardProp = 2131361902; // 道具奖励

    public static int bookCardPlayer = 2131361911; // 词书播放器

    public static int bottomSlot = 2131361913; // 底部总容器

    /**
     * The button ids run from 2131361918 to 2131361952 with no gaps, giving 35 values for the 35
     * fields below, in name order.
     */
    public static int btnAction = 2131361918; // 主操作
    public static int btnAgain = 2131361919; // 重试按钮
    public static int btnBack = 2131361920; // 返回按钮
    public static int btnCancel = 2131361921; // 取消
    public static int btnChgBook = 2131361922; // 换词书
    public static int btnClose = 2131361923; // 关闭
    public static int btnCode = 2131361924; // 获取验证码
    public static int btnConfirm = 2131361925; // 确认
    public static int btnContinue = 2131361926; // 继续
    public static int btnCustomer = 2131361927; // 客服
    public static int btnDelete = 2131361928; // 删除
    public static int btnDeleteAccount = 2131361929; // 删除账户
    /**
     * This has the same note as btnDeleteAccount but its own value, one higher (2131361930). Each
     * id matches only its own field.
     */
    public static int btnDeleteAccount2 = 2131361930; // 删除账户
    public static int btnFeedback = 2131361931; // 意见反馈
    public static int btnHaveCode = 2131361932; // 已有验证码
    public static int btnLevel = 2131361933; // 层级按钮
    public static int btnLogin = 2131361934; // 登录
    public static int btnLogout = 2131361935; // 退出登录
    /**
     * Likewise, this differs from btnLogout by one (2131361936 against 2131361935).
     */
    public static int btnLogout2 = 2131361936; // 退出登录
    public static int btnModify = 2131361937; // 修改
    /**
     * btnOpt1 and btnOpt2 are consecutive, as are flOpt1 and flOpt2 (2131362141, 2131362142), so
     * btnOptN minus btnOpt1 equals flOptN minus flOpt1.
     */
    public static int btnOpt1 = 2131361938; // 选项1
    public static int btnOpt2 = 2131361939; // 选项2
    public static int btnPlay = 2131361940; // 播放
    public static int btnRefund = 2131361941; // 退款按钮
    public static int btnRefundClose = 2131361942;
    public static int btnRefundContact = 2131361943;
    public static int btnReplay = 2131361944; // 重听按钮
    public static int btnReport = 2131361945; // 举报
    public static int btnSame = 2131361946; // 同款
    public static int btnSave = 2131361947; // 保存
    public static int btnSearch = 2131361948; // 搜索
    public static int btnSelectBook = 2131361949; // 选词书
    public static int btnSms = 2131361950; // 短信登录
    public static int btnStart = 2131361951; // 开始
    public static int btnSubmit = 2131361952; // 提交

    public static int cardBlank = 2131361958; // 空白卡片
    public static int cardContainer = 2131361959; // 卡片容器
    public static int cardMid = 2131361960; // 中间卡片
    public static int cardSegment = 2131361961; // 分段卡片

    public static int cbAgree = 2131361963; // 协议勾选

    public static int clContent = 2131361976; // 约束布局内容

    public static int colNext = 2131361982; // 下一项列
    public static int colPlay = 2131361983; // 播放列
    public static int colPrev = 2131361984; // 上一项列
    public static int colSpeed = 2131361985; // 倍速列
    public static int colSubtitle = 2131361986; // 字幕列

    public static int contentColumn = 2131361995; // 内容列

    public static int controlBar = 2131361999; // 控制条

    public static int correctBanner = 2131362001; // 正确提示

    public static int divider = 2131362029; // 分隔线

    /**
     * dot1 to dot3 are consecutive, and dots follows at dot1 plus 3 (2131362030 + 3 = 2131362033).
     * Stepping one past dot3 lands on the container, not on a fourth dot.
     */
    public static int dot1 = 2131362030; // 指示点1
    public static int dot2 = 2131362031; // 指示点2
    public static int dot3 = 2131362032; // 指示点3
    public static int dots = 2131362033; // 点容器

    public static int emptyView = 2131362052; // 空视图

    public static int etCode = 2131362059; // 验证码输入
    public static int etInput = 2131362060; // 通用输入
    public static int etKeyword = 2131362061; // 关键词输入
    public static int etMobile = 2131362062; // 手机号输入

    public static int flArrowBig = 2131362130; // 大箭头
    public static int flBookCard = 2131362131; // 词书卡片
    public static int flBooks = 2131362132; // 词书列表项
    public static int flBottom = 2131362133; // 底部容器
    public static int flBubble = 2131362134; // 气泡容器
    public static int flCard = 2131362135; // 卡片容器
    public static int flCardBody = 2131362136; // 卡片主体
    public static int flCover = 2131362137; // 封面容器
    public static int flHarvest = 2131362138; // 收获容器
    public static int flHistory = 2131362139; // 历史容器
    /**
     * This shares its note with navBar, but the values differ (2131362140 against 2131362363).
     */
    public static int flNavBar = 2131362140; // 导航栏
    public static int flOpt1 = 2131362141; // 选项1容器
    public static int flOpt2 = 2131362142; // 选项2容器
    public static int flPropInline = 2131362143; // 内联道具
    public static int flRibbon = 2131362144; // 角标容器
    public static int flSwiper = 2131362145; // 轮播
    public static int flTargetLevel = 2131362146; // 目标层级
    public static int flTitle = 2131362147; // 标题容器
    public static int flTop = 2131362148; // 顶部容器
    /**
     * This shares its note with appBar but holds a different value (2131362149 against
     * 2131361874), so a check against one never matches the other.
     */
    public static int flTopBar = 2131362149; // 顶部栏

    public static int imgPager = 2131362181; // 图片轮播

    public static int itemAnimation = 2131362190; // 动画项

    public static int itemData = 2131362191; // 数据项

    public static int itemFunction = 2131362192; // 功能项

    public static int itemGain = 2131362193; // 收获项

    public static int itemPlan = 2131362194; // 方案项

    public static int itemStudy = 2131362195; // 学习项

    public static int itemSuggestion = 2131362196; // 建议项

    public static int itemVip = 2131362197; // VIP项

    public static int ivAudio = 2131362199; // 音频图标
    public static int ivAward = 2131362200; // 奖励图标
    /**
     * ivAwardBox, ivAwardHeart and ivAwardProp run from 2131362201 to 2131362203. They keep the
     * Box, Heart, Prop order of awardBox to awardProp (2131361900 to 2131361902), so the offset
     * from the first field matches in both sets.
     */
    public static int ivAwardBox = 2131362201; // 宝箱图标
    public static int ivAwardHeart = 2131362202; // 心形奖励
    public static int ivAwardProp = 2131362203; // 道具奖励
    public static int ivBadge = 2131362204; // 徽章
    public static int ivBadgeRead = 2131362205; // 阅读徽章
    public static int ivBadgeRight = 2131362206; // 正确徽章
    public static int ivBadgeWords = 2131362207; // 词汇徽章
    public static int ivBaseAudio = 2131362208; // 基础词音频
    public static int ivBgTop = 2131362209; // 顶部背景
    public static int ivClear = 2131362210; // 清空
    public static int ivClose = 2131362211; // 关闭
    public static int ivCover = 2131362212; // 封面
    public static int ivCurBg = 2131362213; // 当前背景
    public static int ivCurLevel = 2131362214; // 当前层级
    public static int ivDelete = 2131362215; // 删除
    public static int ivHeartbreak = 2131362216; // 破心
    public static int ivIcon = 2131362217; // 图标
    public static int ivLevelIcon = 2131362218; // 层级图标
    public static int ivMsgIcon = 2131362219; // 消息图标
    public static int ivPage = 2131362220; // 页面
    public static int ivPlay = 2131362221; // 播放键
    public static int ivPoster = 2131362222; // 海报
    public static int ivRibbon = 2131362223; // 角标
    public static int ivSegProgress = 2131362224; // 段进度
    public static int ivSpeaker = 2131362225; // 喇叭
    public static int ivSpeed = 2131362226; // 倍速
    public static int ivSubtitle = 2131362227; // 字幕图标
    public static int ivTargetBg = 2131362228; // 目标背景
    public static int ivTargetLevel = 2131362229; // 目标层级
    public static int ivThumb = 2131362230; // 缩略图
    public static int ivTimeProgress = 2131362231; // 时间进度
    public static int ivVideoFlag = 2131362232; // 视频标记

    public static int levelWrapper = 2131362240; // 层级容器

    public static int llBlankEmpty = 2131362246; // 空白空态
    public static int llBody = 2131362247; // 主体
    public static int llBookRow = 2131362248; // 词书行
    public static int llBottom = 2131362249; // 底部容器
    public static int llButtons = 2131362250; // 按钮行
    public static int llCard = 2131362251; // 卡片容器
    public static int llCarousel = 2131362252; // 轮播容器
    public static int llChat = 2131362253; // 聊天容器
    public static int llCnWords = 2131362254; // 中文词列表
    public static int llColLeft = 2131362255; // 左列
    public static int llColRight = 2131362256; // 右列
    public static int llContent = 2131362257; // 内容
    public static int llDetail = 2131362258; // 详情
    public static int llDots = 2131362259; // 点容器
    public static int llEducationTags = 2131362260; // 教育标签
    public static int llEnWords = 2131362261; // 英文词列表

    public static int llError = 2131362262; // 错误态
    public static int llExampleRow = 2131362263; // 例句行
    public static int llFitTags = 2131362264; // 适合标签
    public static int llGradeRow = 2131362265; // 年级行
    public static int llGroups = 2131362266; // 分组容器
    public static int llHeader = 2131362267; // 头部容器
    public static int llHearts = 2131362268; // 爱心容器
    public static int llHistory = 2131362269; // 历史列表
    public static int llInterestTags = 2131362270; // 兴趣标签
    public static int llKpTitleRow = 2131362271; // 知识点标题行
    public static int llLevelContent = 2131362272; // 层级内容
    public static int llLikeTags = 2131362273; // 喜欢标签
    public static int llMainBody = 2131362274; // 主体内容
    public static int llMedia = 2131362275; // 媒体容器
    public static int llMsgTip = 2131362276; // 消息提示
    public static int llOptions = 2131362277; // 选项容器
    public static int llPhonetic = 2131362278; // 音标容器
    public static int llPitfallRow = 2131362279; // 易错点行
    public static int llRetryBar = 2131362280; // 重试栏
    public static int llRuleRow = 2131362281; // 规则行
    public static int llSentence = 2131362282; // 句子容器
    public static int llSeries = 2131362283; // 系列容器
    public static int llSeriesMeta = 2131362284; // 系列元信息
    public static int llSeriesRow = 2131362285; // 系列行
    public static int llSheet = 2131362286; // 抽屉面板
    public static int llStars = 2131362287; // 星级容器
    public static int llStats = 2131362288; // 统计容器
    public static int llTabs = 2131362289; // 标签页
    public static int llTags = 2131362290; // 标签容器
    public static int llTagsBar = 2131362291; // 标签栏
    public static int llTagsRow = 2131362292; // 标签行
    public static int llTopGet = 2131362293; // 顶部获取
    public static int llTopLeft = 2131362294; // 顶部左侧
    public static int llTransList = 2131362295; // 翻译列表
    public static int llTypeList = 2131362296; // 类型列表
    public static int llWhite = 2131362297; // 白色容器

    public static int logoBlock = 2131362298; // Logo 区域

    public static int midShield = 2131362328; // 中间护盾
    public static int midStar = 2131362329; // 中间星星

    public static int navBar = 2131362363; // 导航栏

    public static int overlaySlot = 2131362403; // 遮罩总容器
    public static int overlaySwiperTip = 2131362404; // 轮播提示遮罩

    /**
     * pRead, pRight and pWords are consecutive in Read, Right, Words order. So are tRead to tWords
     * (from 2131362549) and trackRead to trackWords (from 2131362597), so the same offset picks
     * the matching member in each triple.
     */
    public static int pRead = 2131362406; // 阅读进度值
    public static int pRight = 2131362407; // 正确进度值
    public static int pWords = 2131362408; // 词汇进度值
    public static int panel = 2131362410; // 面板容器
    public static int playerView = 2131362422; // 播放器视图

    public static int propBar = 2131362434; // 道具栏
    public static int propFly = 2131362435; // 道具飞行

    public static int rootMain = 2131362445; // 主界面根容器
    public static int rootPreview = 2131362446; // 预览根容器
    public static int rootProtocol = 2131362447; // 协议根容器
    public static int rootSub = 2131362448; // 订阅根容器

    /**
     * Two fields share this line and its trailing note. row050 to row200 take consecutive values
     * 2131362451 to 2131362456, in the order of the numbers in their names.
     */
    public static int row050 = 2131362451; public static int row075 = 2131362452; // 速率行
    public static int row100 = 2131362453; // 速率行
    public static int row125 = 2131362454; // 速率行
    public static int row150 = 2131362455; public static int row200 = 2131362456; // 速率行

    public static int rowBaseWord = 2131362457; // 基础词行
    public static int rowBi = 2131362458; // 中英行
    public static int rowBody = 2131362459; // 行体
    public static int rowEn = 2131362460; // 英文行
    public static int rowScaleDown = 2131362461; // 缩小行
    public static int rowScaleUp = 2131362462; // 放大行
    public static int rowWord = 2131362463; // 词行

    public static int rvBooks = 2131362466; // 词书列表
    public static int rvList = 2131362467; // 通用列表
    public static int rvSeries = 2131362468; // 系列列表

    public static int sloganBlock = 2131362502; // 标语区域
    public static int spBtnGap = 2131362508; // 按钮间距

    public static int stripDays = 2131362534; // 天带
    public static int subtitleBlock = 2131362537; // 字幕块
    public static int subtitleStack = 2131362538; // 字幕栈

    public static int subtitleView = 2131362539; // 字幕视图
    public static int svChat = 2131362542; // 聊天滚动
    public static int svContent = 2131362543; // 内容滚动
    public static int svForm = 2131362544; // 表单滚动
    public static int svHistory = 2131362545; // 历史滚动
    public static int svInfo = 2131362546; // 信息滚动
    public static int svSeries = 2131362547; // 系列滚动
    public static int svWords = 2131362548; // 词汇滚动

    public static int tRead = 2131362549; // 阅读文本
    public static int tRight = 2131362550; // 正确文本
    public static int tWords = 2131362551; // 词汇文本

    public static int tabLine = 2131362552; // 标签线
    /**
     * Tab values are not contiguous: tabMistake is 2131362553 and tabNew is 2131362555, and no
     * field here holds 2131362554.
     */
    public static int tabMistake = 2131362553; // 错题
    public static int tabNew = 2131362555; // 新词
    public static int tabOld = 2131362556; // 复习

    public static int tipBar = 2131362588; // 提示栏
    public static int topSlot = 2131362595; // 顶部总容器

    public static int trackRead = 2131362597; // 阅读轨道
    public static int trackRight = 2131362598; // 正确轨道
    public static int trackWords = 2131362599; // 词汇轨道

    public static int tvAbout = 2131362611; // 关于
    public static int tvAgreement = 2131362612; // 协议
    public static int tvAwardBadge = 2131362613; // 奖章徽标
    /**
     * The order is Box, Heart, Prop as in the icon set, but tvAwardNum (2131362616) sits between
     * tvAwardHeart and tvAwardProp. So tvAwardProp is tvAwardBox plus 3, not plus 2.
     */
    public static int tvAwardBox = 2131362614; // 宝箱文案
    public static int tvAwardHeart = 2131362615; // 爱心文案
    public static int tvAwardNum = 2131362616; // 奖励数量
    public static int tvAwardProp = 2131362617; // 道具文案
    public static int tvAwardTitle = 2131362618; // 奖励标题

    public static int tvBaseWord = 2131362619; // 基础词
    public static int tvBookAll = 2131362620; // 词书全部
    public static int tvBookTitle = 2131362621; // 词书标题
    public static int tvBubbleTime = 2131362622; // 气泡时长
    public static int tvContent = 2131362623; // 内容文本
    public static int tvCorrectVal = 2131362624; // 正确值
    public static int tvCounter = 2131362625; // 计数器
    public static int tvCoverTitle = 2131362626; // 封面标题
    public static int tvCurLevelNum = 2131362627; // 当前层级数
    public static int tvDaily = 2131362628; // 每日
    public static int tvDate = 2131362629; // 日期
    public static int tvDayStr = 2131362630; // 日字符串
    public static int tvDevTip = 2131362631; // 开发提示
    public static int tvDuration = 2131362632; // 时长

    public static int tvEdu = 2131362633; // 教育
    public static int tvEduStage = 2131362634; // 教育阶段
    public static int tvEduTitle = 2131362635; // 教育标题

    public static int tvEmpty = 2131362636; // 空文本
    public static int tvEmptyMsg = 2131362637; // 空态消息
    public static int tvErrorWord = 2131362638; // 错误词
    public static int tvExampleLine = 2131362639; // 例句行
    public static int tvExplainLine = 2131362640; // 解释行
    public static int tvFeedback = 2131362641; // 反馈
    public static int tvFit = 2131362642; // 适合
    public static int tvFitLabel = 2131362643; // 适合标签
    public static int tvFooter = 2131362644; // 页脚
    public static int tvGrade = 2131362645; // 年级
    public static int tvGradeAll = 2131362646; // 年级全部
    public static int tvInfo = 2131362647; // 信息
    public static int tvItemPlan = 2131362648; // 计划项
    public static int tvKpChip = 2131362649; // 知识点标签
    public static int tvKpTitle = 2131362650; // 知识点标题
    public static int tvLevelInfo = 2131362651; // 层级信息
    public static int tvLevelLv = 2131362652; // 层级等级
    public static int tvLevelNum = 2131362653; // 层级数量
    public static int tvLike = 2131362654; // 喜欢
    public static int tvLikeLabel = 2131362655; // 喜欢标签
    public static int tvMeaning = 2131362656; // 释义
    public static int tvMediaTitle = 2131362657; // 媒体标题
    public static int tvMidStar = 2131362658; // 中间星
    public static int tvModeBi = 2131362659; // 中英模式
    public static int tvModeEn = 2131362660; // 英文模式
    public static int tvMore = 2131362661; // 更多
    public static int tvMsgTip = 2131362662; // 消息提示
    public static int tvName = 2131362663; // 名称
    public static int tvNavTitle = 2131362664; // 导航标题
    public static int tvNoTrans = 2131362665; // 无翻译
    public static int tvOneKey = 2131362666; // 一键登录
    public static int tvPitfallLine = 2131362667; // 易错点行
    public static int tvPlay = 2131362668; // 播放文本
    public static int tvPromo = 2131362669; // 促销
    public static int tvProtocol = 2131362670; // 协议
    public static int tvQuestion = 2131362671; // 题目

    /**
     * tvRate050 to tvRate200 run from 2131362672 to 2131362677 in the same order as the row
     * fields, so tvRateX minus tvRate050 equals rowX minus row050.
     */
    public static int tvRate050 = 2131362672; // 速率 0.5x 文本
    public static int tvRate075 = 2131362673; // 速率 0.75x 文本
    public static int tvRate100 = 2131362674; // 速率 1.0x 文本
    public static int tvRate125 = 2131362675; // 速率 1.25x 文本
    public static int tvRate150 = 2131362676; // 速率 1.5x 文本
    public static int tvRate200 = 2131362677; // 速率 2.0x 文本

    public static int tvRefundBody = 2131362678; // 退款正文
    public static int tvRefundTitle = 2131362679; // 退款标题
    public static int tvRibbon = 2131362680; // 角标文本
    public static int tvRuleLine = 2131362681; // 规则行

    public static int tvScaleDown = 2131362682; // 缩小文本
    public static int tvScaleUp = 2131362683; // 放大文本
    public static int tvSentence = 2131362684; // 句子
    public static int tvSentenceTitle = 2131362685; // 句子标题
    public static int tvSentenceTrans = 2131362686; // 句子翻译
    public static int tvSeries = 2131362687; // 系列
    public static int tvSeriesDesc = 2131362688; // 系列描述
    public static int tvSeriesName = 2131362689; // 系列名称
    public static int tvSeriesSub = 2131362690; // 系列副标题
    public static int tvSeriesTitle = 2131362691; // 系列标题
    public static int tvSlogan1 = 2131362692; // 标语1
    public static int tvSlogan2 = 2131362693; // 标语2
    public static int tvSpeed = 2131362694; // 倍速文本

    public static int tvSub = 2131362695;

    public static int tvSubtitle = 2131362696; // 字幕文本
    public static int tvSymbols = 2131362697; // 符号
    public static int tvTargetLevelNum = 2131362698; // 目标层级数
    public static int tvTargetTitle = 2131362699; // 目标标题
    public static int tvTense = 2131362700; // 时态
    public static int tvTipCount = 2131362701; // 提示计数
    public static int tvTipMsg = 2131362702; // 提示消息
    public static int tvTitle = 2131362703; // 标题
    public static int tvTopNoGet = 2131362704; // 顶部未获得

    /**
     * This set has five speed fields, not six. tvUse125 (2131362707) directly follows tvUse075, so
     * an offset taken from the tvRate or row sets is off by one from 125 up: tvRate125 minus
     * tvRate050 is 3, but tvUse050 plus 3 is tvUse150.
     */
    public static int tvUse050 = 2131362705; // 选用 0.5x
    public static int tvUse075 = 2131362706; // 选用 0.75x
    public static int tvUse125 = 2131362707; // 选用 1.25x
    public static int tvUse150 = 2131362708; // 选用 1.5x
    public static int tvUse200 = 2131362709; // 选用 2.0x
    public static int tvUseBi = 2131362710; // 选用中英
    public static int tvVersion = 2131362711; // 版本
    public static int tvVol = 2131362712; // 音量
    public static int tvWord = 2131362713; // 词

    public static int tvWordCount = 2131362714; // 词计数

    public static int vHistoryMask = 2131362720; // 历史遮罩
    public static int vMidFill = 2131362721; // 中间填充
    public static int vProgressFill = 2131362722; // 进度填充
    public static int vProgressTrack = 2131362723; // 进度轨道
    public static int videoPager = 2131362726; // 视频轮播
    public static int videoStage = 2131362727; // 视频容器
    public static int vpPreview = 2131362737; // 预览轮播
    public static int wrapperDays = 2131362747; // 天数容器
    public static int wrapperExpired = 2131362748; // 过期容器
    public static int wrapperInput = 2131362749; // 输入容器
}
