/*
 * Holds the client's Vietnamese interface text as public static String, String-array and
 * two-dimensional String-array fields, with no methods. Longer messages can be built by
 * concatenating a prefix field, a value and a suffix field, so the leading and trailing spaces and
 * punctuation inside these strings matter. Many arrays carry meaning by position, so reordering
 * their entries changes what each index shows. None of the fields is final, so a value assigned
 * anywhere replaces the text for every later reader in the same class loader.
 */
package unnamed;

/**
 * Final, so it cannot be subclassed; it declares no constructor, so the implicit public one still
 * allows instances, which carry no state because every member is static.
 */
public final class Strings {
	/**
	 * Static initialisers run once, when the class is first initialised, so these literals are
	 * only starting values that later assignments can overwrite.
	 */
	public static String registerTitle = "Đang đăng ký";
	/**
	 * The waiting, success, failure and hint messages about sending are separate fields even where
	 * their wording overlaps, so each can be edited without changing the others.
	 */
	public static String sendMessageWaitingText = "Đã gửi tin nhắn, xin chờ tin nhắn xác nhận.";
	public static String sendMessageFailedHint = "Không thể gởi tin nhắn. Xin kiểm tra tiền và thử khởi động lại game.";
	public static String sendMessageSuccess = "Gửi tin nhắn thành công";
	public static String sendMessageFailed = "Không thể gửi tin nhắn";
	public static String predictionSentText = "Chúc mừng bạn đã gởi tin nhắn dự đoán thành công.";
	public static String sendMessageUnsuccessful = "Tin nhắn gửi không thành công.";
	/**
	 * The required length of 6 appears only inside the text; nothing in this class checks a
	 * password, so if the rule changes, this message must be changed by hand.
	 */
	public static String passwordTooShort = "Mật khẩu phải có độ dài là 6 ký tự.";
	public static String securityPasswordNumbersOnly = "Mật khẩu bảo vệ chỉ cho nhập số.";
	public static String enterSecurityPassword = "Nhập mật khẩu bảo vệ";
	public static String changeAccount = "Đổi tài khoản";
	/**
	 * Reads as one question when a server name is placed between this prefix and the suffix. The
	 * prefix ends with a space and the suffix begins with one, so the name needs no padding:
	 * prefix + "A" + suffix ends in "... máy chủ A từ trước ?".
	 */
	public static String previousAccountServerPrefix = "Bạn đã từng chơi và có tài khoản Ngọc Rồng Online ở máy chủ ";
	public static String previousAccountServerSuffix = " từ trước ?";
	public static String emailOrPhoneMissing = "Bạn chưa nhập email hoặc số di động.";
	public static String passwordMissing = "Bạn chưa nhập mật khẩu";
	/**
	 * The minimum length of more than 5 characters exists only in this text, like the limits in
	 * the other validation messages.
	 */
	public static String accountNameTooShort = "Tên tài khoản phải nhiều hơn 5 ký tự";
	/**
	 * The two sample numbers show the accepted shapes: 10 digits with a leading 0, and 11 digits
	 * beginning with 84.
	 */
	public static String phoneNumberInvalid = "Số di động không hợp lệ. Xin nhập theo mẫu 0912345678 hoặc 84918765432";
	public static String emailInvalid = "Email không hợp lệ. Xin nhập theo mẫu tencuaban@yahoo.com hoặc tencuaban@gmail.com";
	/**
	 * Embedded newline characters split this label into three lines of text; the other button
	 * labels that contain "\n" are split the same way.
	 */
	public static String registerNewAccountButton = "Đăng ký\ntài khoản\nmới";
	public static String chooseServerButton = "Chọn\nmáy chủ";
	public static String forgotPasswordButton = "Quên\nmật khầu";
	public static String passwordLabel = "Mật khẩu";
	public static String messageLabel = "Tin nhắn";
	/**
	 * The same words as messageLabel, split at the space into index 0 and index 1; editing one
	 * field does not update the other.
	 */
	public static String[] messageLabelWords = {"Tin", "nhắn"};
	public static String noMessageText = "Không có tin nhắn";
	public static String cancelAccountProtectionQuestion = "Bạn có muốn huỷ chức năng bảo vệ tài khoản không ?";
	public static String forgotPasswordWarning = "Kiểm tra chính xác để lấy lại được tài khoản nếu sau này quên mật khẩu\n";
	public static String phoneNumberLabel = "Số di động";
	public static String emailAddressLabel = "Địa chỉ mail";
	public static String accountAbbrev = "TK";
	public static String passwordAbbrev = "MK";
	/**
	 * The web address is written inside the sentence rather than held in its own field, so
	 * changing it means editing this text.
	 */
	public static String passwordRecoveryInstruction = "Để lấy lại mật khẩu, xin vui lòng vào website http://game.example/matkhau";
	public static String dragonBallLabel = "Ngọc rồng";
	public static String characterLabel = "Nhân vật";
	public static String accountLabel = "Tài khoản";
	public static String serverAccountLabel = "Tài khoản máy chủ";
	public static String characterNameMissing = "Bạn chưa nhập tên nhân vật";
	public static String characterNameTooShort = "Tên nhân vật quá ngắn";
	/**
	 * The 15-character limit is part of the wording only, not a value other code can read from
	 * here.
	 */
	public static String characterNameTooLong = "Tên nhân vật không được quá 15 kí tự";
	public static String characterRenameNeeded = "Nhân vật cần đổi tên";
	public static String characterNameLabel = "Tên nhân vật";
	public static String loginButton = "Đăng nhập";
	public static String loginShortButton = "Đ.Nhập";
	public static String registerButton = "Đăng ký";
	public static String pleaseWaitText = "Xin chờ";
	public static String connectingText = "Đang kết nối";
	/**
	 * Ends with a space, so a progress value or name appended directly is separated from the text.
	 */
	public static String loadingDataText = "Đang tải dữ liệu ";
	public static String selectServerText = "Chọn máy chủ";
	public static String genericErrorRestart = "Có lỗi xảy ra, xin vui lòng khởi động lại game.";
	/**
	 * Also ends with a space, so an appended server name does not run into the last word.
	 */
	public static String connectionLostText = "Mất kết nối với máy chủ ";
	public static String connectionFailedText = "Không thể kết nối, xin kiểm tra lại GPRS/3G/Wifi.";
	public static String changeZoneButton = "Đổi khu vực";
	public static String selectZoneText = "Chọn khu vực";
	public static String websiteForumLabel = "Website / diễn đàn";
	public static String serverLabel = "Máy chủ";
	public static String planetLabel = "Hành tinh";
	/**
	 * Three entries; index 1 and index 2 each end in ": ", so a value appended to either reads as
	 * a labelled field.
	 */
	public static String[] raceAndHairLabels = {"", "Dân tộc: ", "Tóc: "};
	/**
	 * Four planet names at indexes 0 to 3; an index outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] planetNames = {"Trái đất", "Namếc", "Xayda", "Fide"};
	/**
	 * Ten action names whose order is their index, so inserting an entry shifts every later action
	 * by one position.
	 */
	public static String[] characterActionNames = {
		"Thách đấu", "Luyện tập", "Cừu sát", "Kết bạn",
		"Mời vào bang", "Phục hồi", "Xem thông tin", "Chat riêng",
		"Mời vào tộc", "Chặn xin vào tộc"
	};
	/**
	 * Four tabs, each a pair whose element 0 and element 1 are the two words of one tab label.
	 */
	public static String[][] menuTabPairs = {{"Nhiệm", "Vụ"}, {"Hành", "Trang"}, {"Kỹ", "Năng"}, {"Chức", "Năng"}};
	/**
	 * Five tabs: the guild pair sits at index 3, which moves the last tab from index 3 in
	 * menuTabPairs to index 4 here, so an index valid in one array does not name the same tab in
	 * the other.
	 */
	public static String[][] guildMenuTabPairs = {{"Nhiệm", "Vụ"}, {"Hành", "Trang"}, {"Kỹ", "Năng"}, {"Bang", "Hội"}, {"Chức", "Năng"}};
	/**
	 * Index 0, 1 and 2 stand for keys Q, W and E; skillKey789 keeps the same order for keys 7, 8
	 * and 9, so one index picks the matching label in either layout.
	 */
	public static String[] skillKeyQwe = {"Vào\nphím Q", "Vào\nphím W", "Vào\nphím E"};
	public static String[] skillKey789 = {"Vào\nphím 7", "Vào\nphím 8", "Vào\nphím 9"};
	public static String skillNotUpgradedText = "Chiêu đánh hiện tại của bạn chưa nâng cấp độ";
	public static String senzuEmptyText = "Đã hết đậu thần. Cậu hãy về thu hoạch thêm";
	public static String alreadyInZoneText = "Bạn đang ở khu vực này";
	/**
	 * Entries 0 to 2 form one sentence around two inserted values: "Hãy đi tìm " + person + " ở "
	 * + place + " để nhận nhiệm vụ." Entry 3 is a complete sentence of its own.
	 */
	public static String[] questHintParts = {
		"Hãy đi tìm ", " ở ",
		" để nhận nhiệm vụ.",
		"Bạn đã hoàn thành hết nhiệm vụ phiên bản này, vui lòng chờ cho đến khi ra phiên bản tiếp theo."
	};
	/**
	 * Four options; the last contains newlines and states its price of 1 gem inside the text.
	 */
	public static String[] reviveOptions = {"Kiệt sức", "Chờ", "Về nhà", "Hồi sinh\nngay\n(1 ngọc)"};
	/**
	 * Thirteen tips, so valid indexes run from 0 to 12; the figures in them, such as the 10-bean
	 * carry limit and the 3-day absence, are fixed text.
	 */
	public static String[] loginTips = {
		"Đậu thần dùng để tăng KI và HP ngay lập tức",
		"Bạn chỉ mang theo người được 10 hạt đậu. Nếu muốn mang nhiều hơn, hãy xin từ bạn bè trong Bang",
		"Tất cả các sách kỹ năng đều có thể học miễn phí tại Quy Lão Kame, khi bạn có đủ điểm tiềm năng",
		"Bạn không thể bay, dùng kỹ năng, nếu hết KI",
		"Tấn công quái vật cùng bạn bè trong Bang sẽ mang lại nhiều điểm tiềm năng hơn đánh một mình",
		"Tập luyện với bạn bè tại khu vực thích hợp sẽ mang lại nhiều điểm tiềm năng hơn đánh quái vật",
		"Khi được nâng cấp, đậu thần sẽ phục hồi nhiều HP và KI hơn",
		"Vào trò chơi đều đặn mỗi ngày để nhận được Ngọc miễn phí",
		"Đùi gà sẽ phục hồi 100% HP, KI. Cà chua phục hồi 100% KI. Cà rốt phục hồi 100% HP",
		"Cây đậu thần kết một hạt sau một thời gian, cho dù bạn đang offline",
		"Sau 3 ngày không tham gia trò chơi, bạn sẽ bị giảm sức mạnh do lười luyện tập",
		"Bạn sẽ giảm thể lực khi đánh quái, nhưng sẽ tăng lại thể lực khi không đánh nữa",
		"Khi nào hết ngọc, bạn hãy đến chỗ Bò Mộng"
	};
	/**
	 * A standalone sentence with no leading or trailing space, so it is not built for
	 * concatenation.
	 */
	public static String classJoinHint = "Sau khi gia nhập vào lớp học, thì có thể nhận nhiệm vụ từ hiệu trưởng";
	public static String serialNumberLabel = "Số seri";
	public static String cardCodeLabel = "Mã thẻ";
	/**
	 * The payment card types are one comma-separated string rather than an array, so individual
	 * types cannot be picked by index.
	 */
	public static String cardTypesText = "Nạp thẻ Vina,Mobi,Viettel,VTC,Gate,Carrot card";
	public static String cardRechargeTitle = "Nạp thẻ";
	public static String serialRequiredText = "Vui lòng nhập số serial";
	public static String codeRequiredText = "Vui lòng nhập mã code";
	/**
	 * Short unit words for billions and millions, kept separate from any number so the number can
	 * be formatted before the unit is appended.
	 */
	public static String billionUnit = "Tỉ";
	public static String millionUnit = "Tr";
	public static String menuButton = "Menu";
	/**
	 * closeButton and closeDialogButton hold identical text but are separate fields, so either can
	 * change alone.
	 */
	public static String closeButton = "Đóng";
	public static String deleteButton = "Xóa";
	public static String continueButton = "Tiếp tục";
	public static String useButton = "Sử dụng";
	public static String yesButton = "Có";
	public static String noButton = "Không";
	public static String exitButton = "Thoát";
	public static String chatButton = "Chat";
	public static String okButton = "OK";
	public static String retryButton = "Thử lại";
	public static String discardButton = "Bỏ";
	public static String rememberButton = "Nhớ";
	public static String agreeButton = "Đồng ý";
	public static String cancelButton = "Hủy";
	public static String selectButton = "Chọn";
	public static String enterButton = "Đi vào";
	public static String openLinkButton = "Mở link";
	public static String createNewButton = "Tạo mới";
	public static String closeDialogButton = "Đóng";
	public static String killButton = "Tiêu diệt";
	public static String catchBeastButton = "Bắt tà thú";
	public static String goldWord = "vàng";
	public static String gemWord = "ngọc";
	/**
	 * Ends with a space, so an appended number reads as the current war point value.
	 */
	public static String warPointPrefix = "Điểm hiếu chiến của bạn hiện tại là ";
	/**
	 * Begins with a space, so it follows a player name directly: name + suffix reads as a full
	 * sentence.
	 */
	public static String hunterStartSuffix = " bắt đầu cừu sát bạn";
	public static String notEnoughKiText = "Không đủ KI để sử dụng";
	public static String youReceivedText = "Bạn nhận được";
	public static String youLearnedText = "Bạn học được ";
	public static String friendsLabel = "Bạn bè";
	public static String noFriendsText = "Không có bạn bè";
	public static String worldChatLabel = "Chat thế giới";
	public static String highQualityLabel = "Cao";
	public static String mediumQualityLabel = "Vừa";
	public static String lowQualityLabel = "Thấp";
	public static String increaseGraphicsLabel = "Tăng đồ họa (cho máy mạnh)";
	public static String decreaseGraphicsLabel = "Giảm đồ họa (cho máy yếu)";
	public static String itemChestLabel = "Rương đồ";
	/**
	 * Each of these two-word arrays holds the words of one label at index 0 and index 1, matching
	 * single-string fields such as itemChestLabel and zoneLabel.
	 */
	public static String[] itemChestWords = {"Rương", "Đồ"};
	public static String[] inventoryWords = {"Hành", "Trang"};
	public static String[] combineWords = {"Kết", "hợp"};
	public static String[] mapWords = {"Bản", "đồ"};
	public static String[] itemGiveWords = {"Item", "cho"};
	public static String[] itemReceiveWords = {"Item", "nhận"};
	public static String[] zoneWords = {"Khu", "Vực"};
	public static String zoneLabel = "Khu vực";
	public static String mapLabel = "Bản đồ";
	public static String itemReceiveLabel = "Item nhận";
	public static String giveLabel = "Cho";
	public static String receiveLabel = "Nhận";
	public static String noMapForZoneText = "Chưa có bản đồ cho khu vực này";
	public static String mapQuestHintText = "Hãy đến vị trí chớp nháy trên bản đồ để làm nhiệm vụ";
	/**
	 * Each race note ends with a newline, so further lines appended after it start on a new line.
	 */
	public static String earthPeopleNote = "Dành cho người Trái Đất\n";
	public static String namecPeopleNote = "Dành cho người Namếc\n";
	public static String saydaPeopleNote = "Dành cho người Sayda\n";
	public static String expiryLabel = "Hạn dùng";
	public static String requiredPowerLabel = "Sức mạnh yêu cầu";
	public static String yourPowerLabel = "Sức mạnh của bạn";
	public static String usedLabel = "Đã dùng";
	public static String slotWord = "ô";
	public static String permanentLabel = "vĩnh viễn";
	public static String upgradeLabel = "Nâng cấp";
	public static String upgradingLabel = "Đang nâng cấp";
	public static String assignHotkeyText = "Gán ô\nphím tắt";
	/**
	 * The newline comes before "thứ ", so a slot number appended to this prefix lands on the
	 * second line after a space.
	 */
	public static String enterSlotPrefix = "Vào ô\nthứ ";
	public static String storeInChestMultilineText = "Cất vào\nrương";
	public static String storeInChestText = "Cất vào rương";
	public static String talkButton = "Nói chuyện";
	public static String missedText = "Hụt";
	public static String giveButton = "Cho";
	public static String receiveButton = "Nhận";
	public static String pressTwiceHint = "Nhấn 2 lần";
	public static String harvestableText = "Có thể thu hoạch";
	/**
	 * The two prefixes differ only in the key they name, Y or #; each ends with an opening
	 * parenthesis and a space-free join, so the appended text follows "(" directly.
	 */
	public static String pressYToAgreePrefix = "Nhấn Y để đồng ý (";
	public static String pressHashToAgreePrefix = "Nhấn # để đồng ý (";
	public static String restartGameText = "Xin khởi động lại game";
	public static String onlineStatusText = "Đang online";
	public static String offlineStatusText = "Đang offline";
	public static String addFriendButton = "Kết bạn";
	public static String chatPlayerButton = "Chat player";
	public static String chatWithButton = "Chat với";
	public static String guildPointsLabel = "Điểm bang";
	public static String giveSenzuText = "Cho đậu";
	public static String receiveSenzuText = "Nhận đậu";
	public static String requestSenzuText = "Xin đậu";
	/**
	 * Begins with a space, so a count placed before it reads, for example, "3 lần".
	 */
	public static String timesSuffix = " lần";
	public static String receivedText = "Đã nhận";
	public static String powerLabel = "Sức mạnh";
	public static String joinDateLabel = "Ngày gia nhập";
	public static String guildLeaderLabel = "Bang chủ";
	public static String guildDeputyLabel = "Phó bang";
	public static String powerPointsLabel = "Điểm sức mạnh";
	public static String memberLabel = "Thành viên";
	public static String[] memberWords = {"Thành", "viên"};
	public static String[] guildChatWords = {"Chat", "bang"};
	public static String[] leaveGuildWords = {"Rời", "bang"};
	public static String[] createGuildWords = {"Lập", "bang"};
	public static String[] findGuildWords = {"Tìm", "bang"};
	public static String[] sloganWords = {"Khẩu", "hiệu"};
	public static String[] emblemWords = {"Biểu", "tượng"};
	public static String[] requestSenzuWords = {"Xin", "đậu"};
	public static String levelLabel = "Cấp";
	public static String foundingDatePrefix = "Ngày thành lập: ";
	public static String guildListTitle = "Danh sách bang";
	public static String notInGuildText = "Chưa vào bang";
	/**
	 * Five fragments; from entry 1 onward each begins with a space, so joining all five in order
	 * gives continuous text with single spaces between its parts.
	 */
	public static String[] guildStatusLines = {
		"Hiện tại bang chỉ có", " 1 thành viên là bạn.",
		" Xin chờ có người xin vào.",
		" Bạn có thể chọn vào nhân vật",
		" khác để mời họ vào bang"
	};
	public static String enterGuildNameText = "Nhập tên bang";
	public static String guildNameLabel = "Tên bang";
	public static String guildChatButton = "Chat bang";
	public static String enterGuildNameToCreateText = "Nhập tên bang cần tạo";
	public static String enterGuildSloganText = "Nhập khẩu hiệu bang";
	/**
	 * Ends with a space and no question mark, so a guild name is appended after it.
	 */
	public static String requestJoinGuildQuestion = "Bạn có muốn xin vào bang ";
	public static String chooseGuildEmblemText = "Chọn biểu tượng bang";
	public static String requestJoinGuildButton = "Xin vào\nbang";
	public static String viewMembersButton = "Xem thành\nviên";
	public static String promoteDeputyButton = "Phong\nphó bang";
	public static String promoteLeaderButton = "Phong\nchủ bang";
	public static String demoteButton = "Cắt chức";
	public static String removeMemberButton = "Loại thành viên";
	public static String enterGuildNamePrompt = "Bạn hãy nhập tên bang";
	public static String enterGuildSloganPrompt = "Bạn hãy nhập khẩu hiệu bang";
	public static String guildNotFoundText = "Không tìm thấy bang";
	public static String beforeWord = "trước";
	public static String searchingGuildText = "Đang tìm bang";
	public static String tradeLabel = "Giao dịch";
	/**
	 * Begins with a space so a player name comes first; tradeNotLockedText and tradeLockedText are
	 * the standalone forms of the same two states.
	 */
	public static String notLockedTradeSuffix = " chưa khóa giao dịch";
	public static String tradeNotLockedText = "Chưa khóa giao dịch";
	public static String lockedTradeSuffix = " đã khóa giao dịch";
	public static String tradeLockedText = "Đã khóa giao dịch";
	public static String lockTradeButton = "Khóa giao dịch";
	public static String waitOpponentLockText = "Chờ đối thủ khóa";
	public static String pressDoneHint = "Nhất nút 'Xong'";
	public static String doneButton = "Xong";
	public static String opponentLabel = "Đối phương";
	public static String youLabel = "Bạn";
	public static String lockLabel = "Khóa";
	public static String tradeAmountLabel = "Số tiền giao dịch";
	public static String takeOutButton = "Lấy ra";
	public static String dropButton = "Bỏ ra";
	public static String sellButton = "Bán";
	public static String enterTradeAmountPrompt = "Nhập số tiền muốn giao dịch";
	public static String enterAmountText = "Nhập số tiền";
	public static String wrongAmountText = "Nhập sai số tiền, vui lòng nhập lại";
	public static String notEnoughMoneyText = "Bạn không đủ tiền, vui lòng nhập lại";
	public static String enterTradeQuantityPrompt = "Nhập số lượng muốn giao dịch";
	public static String enterQuantityText = "Nhập số lượng";
	public static String wrongQuantityText = "Nhập sai số lượng, vui lòng nhập lại";
	public static String itemAlreadyExistsText = "Đã có vật phẩm này";
	public static String unlockFirstText = "Vui lòng mở khóa trước khi sử dụng vật phẩm để giao dịch";
	public static String originWord = "gốc";
	public static String needWord = "cần";
	public static String needLabel = "Cần";
	public static String freeLabel = "Miễn phí";
	public static String freeWord = "Miễn";
	public static String feeWord = "phí";
	public static String selectItemText = "Chọn vật phẩm";
	public static String anyLabel = "Bất kì";
	public static String helloText = "Xin chào!";
	public static String whatToBuyText = "Cậu muốn mua gì?";
	public static String confirmTradeQuestion = "Bạn có chắc muốn giao dịch với những vật phẩm trên không ?";
	public static String learnWithLabel = "Học với";
	public static String buyWithLabel = "Mua bằng";
	public static String cannotWhileKoText = "Không thể thực hiện khi đang kiệt sức";
	public static String useToCombineText = "Sử dụng\nđể\nkết hợp";
	public static String useToTradeText = "Sử dụng\nđể\ngiao dịch";
	public static String notEnoughWorldChatText = "Bạn không đủ lượng để chat kênh thế giới";
	/**
	 * The chat cost of 5 is part of the label, so it does not follow any numeric cost held
	 * elsewhere.
	 */
	public static String worldChannelChatLabel = "Chat kênh thế giới (5 lượng)";
	/**
	 * Begins with a space, so a name placed before it gives the full trade request question.
	 */
	public static String wantsTradeQuestionSuffix = " muốn giao dịch với bạn, bạn có đồng ý không ?";
	/**
	 * Combines as justUpgradedPrefix + skill name + upgradedToLevelText + level, for example "Bạn
	 * vừa nâng cấp " + "X" + " sang cấp " + "2".
	 */
	public static String justUpgradedPrefix = "Bạn vừa nâng cấp ";
	public static String upgradedToLevelText = " sang cấp ";
	public static String potentialToLearnText = "tiềm năng để học";
	public static String potentialPointsLabel = "Điểm tiềm năng";
	public static String achievementPointsLabel = "Điểm thành tích";
	public static String increaseWord = "tăng";
	public static String increaseButton = "Tăng";
	/**
	 * Joined as onlyHavePrefix + points held + potentialPointsNeededSuffix + points needed: "Bạn
	 * chỉ có 50 điểm tiềm năng. Hãy luyện tập thêm để có đủ 100".
	 */
	public static String onlyHavePrefix = "Bạn chỉ có ";
	public static String potentialPointsNeededSuffix = " điểm tiềm năng. Hãy luyện tập thêm để có đủ ";
	/**
	 * Joined as wantToUsePrefix + cost + potentialToIncreaseSuffix + amount + one of the five
	 * question suffixes below, e.g. "Bạn có muốn dùng 100 tiềm năng để tăng vào 20 HP không?".
	 */
	public static String wantToUsePrefix = "Bạn có muốn dùng ";
	public static String potentialToIncreaseSuffix = " tiềm năng để tăng vào ";
	/**
	 * Each question suffix begins with a space and ends the question, so exactly one of them
	 * closes a sentence started by wantToUsePrefix.
	 */
	public static String hpQuestionSuffix = " HP không?";
	public static String kiQuestionSuffix = " KI không?";
	public static String attackQuestionSuffix = " sức đánh không?";
	public static String armorQuestionSuffix = " giáp không?";
	public static String critQuestionSuffix = " chí mạng không?";
	/**
	 * whenHavePrefix + points + freeUpgradeText opens a sentence; buyBookHintText begins with ". "
	 * so it closes that sentence before adding its own.
	 */
	public static String whenHavePrefix = "Khi có ";
	public static String freeUpgradeText = " tiềm năng, bạn sẽ được nâng cấp miễn phí ";
	public static String buyBookHintText = ". Ngoài ra bạn có thể mua Bí Kíp từ Urôn để học nhanh";
	public static String hpLabel = "HP";
	public static String kiLabel = "KI";
	public static String attackLabel = "Sức đánh";
	public static String armorLabel = "Giáp";
	public static String staminaLabel = "Thể lực";
	public static String critLabel = "Chí mạng";
	public static String levelTextLabel = "Cấp độ";
	/**
	 * Ends with ": ", so the cost value follows the label directly.
	 */
	public static String kiCostPrefix = "KI tiêu hao: ";
	public static String speedLabel = "Tốc độ";
	/**
	 * The unit word carries no leading space, so the appended number needs a separating space
	 * before it.
	 */
	public static String millisecondsUnit = "miligiây";
	public static String maxLevelReachedText = "Đã đạt cấp tối đa";
	/**
	 * nextLevelRequiresPrefix and learnRequiresPrefix each end with a space, so an amount followed
	 * by potentialWord completes the sentence.
	 */
	public static String nextLevelRequiresPrefix = "Cấp kế cần ";
	public static String potentialWord = "tiềm năng";
	public static String notLearnedText = "Chưa học";
	public static String learnRequiresPrefix = "Để học cần ";
	public static String learnButton = "Học";
	/**
	 * The amounts of 20 HP, 20 MP and 1 power are fixed inside these three texts.
	 */
	public static String increase20HpBaseText = "để tăng 20 HP gốc";
	public static String increase20MpBaseText = "để tăng 20 MP gốc";
	public static String increase1PowerBaseText = "để tăng 1 sức mạnh gốc";
	/**
	 * Three groups of three names, addressed as characterNameGroups[group][slot] with both indexes
	 * from 0 to 2.
	 */
	public static String[][] characterNameGroups = {
		{"Gohan", "Krillin", "Yamcha"},
		{"Ốc tiêu", "Pocollo", "Kami"},
		{"Cađic", "Rađic", "Kakalot"}
	};
	/**
	 * A standalone sentence that names both HP and KI, so it reads correctly only when both are
	 * full.
	 */
	public static String hpKiFullText = "HP và KI đã đầy, không cần dùng đậu thần";
	public static String questLocationLabel = "Địa điểm nhiệm vụ";
	public static String noQuestText = "Không có nhiệm vụ";
	public static String questCompletedRewardText = "Hoàn thành, thưởng ";
	public static String achievementQuestLabel = "Nhiệm vụ thành tích";
	public static String equipmentLabel = "Trang bị";
	public static String whatToDoQuestion = "Bạn muốn làm gì";
	public static String chooseDestinationText = "Chọn nơi muốn đến";
	/**
	 * chooseButton, chooseLabel and selectButton hold the same text in separate fields, so
	 * changing one leaves the others as they are.
	 */
	public static String chooseButton = "Chọn";
	public static String chooseLabel = "Chọn";
	public static String hideWorldChatText = "Chọn để ẩn chat thế giới";
	public static String showWorldChatText = "Chọn để hiện chat thế giới";
	/**
	 * A single space kept as a field, usable as a separator between concatenated pieces.
	 */
	public static String spaceText = " ";
	public static String leaveGuildQuestion = "Bạn có muốn rời bang không?";
	public static String rankLabel = "Hạng";
	/**
	 * A bare label with no trailing space or punctuation, like rankLabel, so any separator before
	 * an appended value is added separately.
	 */
	public static String limitLabel = "Giới hạn";
}
