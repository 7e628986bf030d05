/*
 * Builds an insertion-ordered map from each province-level region name to the list of its city
 * names. Each private city method splits a fixed string, separated by the ideographic enumeration
 * comma, into a list, and buildRegionMap calls these methods in a set order. Regions with no city
 * breakdown map to a one-element list holding their own name. The class has no state besides the
 * lazily created shared instance, so each buildRegionMap call returns a fresh map.
 */
package app.chat3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class RegionCatalog {

	private static RegionCatalog instance;

	/**
	 * Each city method removes ASCII spaces, then splits on the ideographic enumeration comma.
	 * Arrays.asList gives a fixed-size list backed by the split array, so add or remove on it
	 * throws UnsupportedOperationException.
	 */
	private List<String> tibetCities() {
		String s = "阿里、拉萨、山南、日喀则、那曲、昌都、林芝";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> xinjiangCities() {
		String s = "伊犁、克拉玛依、哈密、石河子、吐鲁番、阿拉尔、阿勒泰、乌鲁木齐、塔城、昌吉、克孜勒、图木舒克、阿克苏、五家渠、巴音郭楞、和田、博尔塔拉、喀什";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> yunnanCities() {
		String s = "昆明、 曲靖、 玉溪、 保山、 昭通、 丽江、 普洱、 临沧、 大理、 红河、 西双版纳、 楚雄、 文山、 德宏、 怒江、 迪庆";
		// For example "昆明、 曲靖" becomes "昆明、曲靖" and then the two-element list [昆明, 曲靖]. Without the
		// space removal, the second name would keep a leading space.
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> zhejiangCities() {
		String s = "丽水、舟山、宁波、衢州、温州、杭州、台州、嘉兴、绍兴、金华、湖州";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> anhuiCities() {
		String s = "淮南、 黄山、 蚌埠、 合肥、 宿州、 六安、 池州、 芜湖、 宣城、 亳州、 阜阳、 铜陵、 淮北、 马鞍山、 滁州、 安庆";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> fujianCities() {
		String s = "南平、 厦门、 福州、 宁德、 龙岩、 莆田、 漳州、 泉州、 三明";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> gansuCities() {
		String s = "兰州、 金昌、 甘南、 平凉、 嘉峪关、 天水、 白银、 武威、 张掖、 庆阳、 定西、 临夏、 酒泉、 陇南";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards. Because
	 * the catalog has no instance fields, any instance builds an identical map.
	 */
	public static RegionCatalog getInstance(){
		if(instance == null){
			synchronized(RegionCatalog.class){
				instance = new RegionCatalog();
			}
		}
		return instance;
	}

	private List<String> guangdongCities() {
		String s = "深圳、 珠海、 惠州、 清远、 韶关、 江门、 揭阳、 云浮、 佛山、 广州、 河源、 汕头、 汕尾、 茂名、 肇庆、 东莞、 湛江、 潮州、 阳江、 中山、 梅州";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> guangxiCities() {
		String s = "桂林、 柳州、 河池、 百色、 崇左、 南宁、 来宾、 梧州、 贺州、 贵港、 玉林、 钦州、 防城港、 北海";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> guizhouCities() {
		String s = "毕节、 遵义、 铜仁、 贵阳、 六盘水、 安顺、 黔东南、 黔南、 黔西南";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> hainanCities() {
		String s = "保亭、 澄迈、 南沙群岛、 陵水、 中沙群岛、 屯昌、 昌江、 乐东、 琼海、 儋州、 文昌、 万宁、 白沙、 海口、 三亚、 五指山、 琼中、 东方、 安定、 西沙群岛、 临高、 三沙";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> hebeiCities() {
		String s = "石家庄、 唐山、 秦皇岛、 邯郸、 邢台、 保定、 张家口、 承德、 沧州、 廊坊、 衡水";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> henanCities() {
		String s = "安阳、 濮阳、 鹤壁、 新乡、 焦作、 济源、 三门峡、 洛阳、 郑州、 开封、 商丘、 许昌、 平顶山、 漯河、 周口、 驻马店、 南阳、 信阳";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> heilongjiangCities() {
		String s = "鹤岗、 大兴安岭、 大庆、 七台河、 齐齐哈尔、 牡丹江、 黑河、 双鸭山、 绥化、 伊春、 佳木斯、 哈尔滨、 鸡西";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> hubeiCities() {
		String s = "咸宁、 宜昌、 黄冈、 荆州、 孝感、 荆门、 十堰、 鄂州、 天门、 潜江、 恩施、 武汉、 仙桃、 神农架、 随州、 黄石、 襄阳";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> hunanCities() {
		String s = "郴州、 岳阳、 怀化、 娄底、 张家界、 益阳、 湘西、 常德、 湘潭、 永州、 衡阳、 株洲、 长沙、 邵阳";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> jilinCities() {
		String s = "松原、 四平、 白城、 白山、 吉林、 通化、 长春、 延边、 辽源";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> jiangsuCities() {
		String s = "连云港、 盐城、 无锡、 宿迁、 扬州、 镇江、 南京、 徐州、 泰州、 南通、 常州、 淮安、 苏州";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> jiangxiCities() {
		String s = "九江、 景德镇、 上饶、 鹰潭、 南昌、 宜春、 萍乡、 新余、 吉安、 赣州";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> liaoningCities() {
		String s = "铁岭、 葫芦岛、 营口、 本溪、 辽阳、 盘锦、 阜新、 朝阳、 锦州、 抚顺、 丹东、 沈阳、 鞍山、 大连";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> innerMongoliaCities() {
		// These names are written without spaces, so the replaceAll step leaves the string
		// unchanged before the split.
		String s = "巴彦淖尔、锡林郭勒盟、兴安盟、乌兰察布、鄂尔多斯、乌海、包头、呼和浩特、呼伦贝尔、通辽、阿拉善盟、赤峰";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	private List<String> ningxiaCities() {
		String s = "石嘴山、 固原、 中卫、 银川、 吴忠";
		s = s.replaceAll(" ", "");
		return Arrays.asList(s.split("、"));
	}

	/**
	 * Unlike the city methods, this list is a growable ArrayList. The region name doubles as its
	 * only city, and the same list is both stored in the map and returned.
	 */
	private List<String> putSingleRegion(LinkedHashMap<String, List<String>> d, String s){
		ArrayList<String> list = new ArrayList<String>(1);
		list.add(s);
		d.put(s, list);
		return list;
	}

	private List<String> qinghaiCities() {
		String s = "黄南、 海东、 果洛、 西宁、 海北、 玉树、 海南、 海西";

		s = s.replaceAll(" ", "");

		String[] d= s.split("、");

		return Arrays.asList(d);
	}

	private List<String> shandongCities() {
		String s = "淄博、 烟台、 日照、 菏泽、 潍坊、 济南、 济宁、 青岛、 临沂、 威海、 莱芜、 泰安、 东营、 聊城、 枣庄、 滨州、 德州";
		s = s.replaceAll(" ", "");

		String[] d= s.split("、");

		return Arrays.asList(d);
	}

	private List<String> shaanxiCities() {
		String s = "榆林、 延安、 铜川、 宝鸡、 咸阳、 渭南、 西安、 商洛、 汉中、 安康";
		s = s.replaceAll(" ", "");

		String[] d= s.split("、");

		return Arrays.asList(d);
	}

	private List<String> shanxiCities() {
		String s = "临汾、 晋中、 朔州、 运城、 晋城、 阳泉、 忻州、 大同、 长治、 太原、 吕梁";
		s = s.replaceAll(" ", "");
		String[] d= s.split("、");

		return Arrays.asList(d);
	}

	private List<String> sichuanCities() {
		String s = "宜宾、 巴中、 南充、 成都、 凉山、 眉山、 阿坝、 乐山、 绵阳、 广安、 广元、 德阳、 资阳、 达州、 泸州、 自贡、 遂宁、 甘孜、 雅安、 内江、 攀枝花";
		s = s.replaceAll(" ", "");
		String[] d= s.split("、");

		return Arrays.asList(d);
	}

	/**
	 * Each key is inserted once, so LinkedHashMap iteration follows the put order. That order is
	 * the optional unlimited entry, then four municipalities, then 27 provinces and autonomous
	 * regions with city lists, then three single-entry regions. This gives 34 entries, or 35 with
	 * hasUnlimited.
	 */
	@SuppressWarnings("unused")
	public LinkedHashMap<String, List<String>> buildRegionMap(boolean hasUnlimited) {

		LinkedHashMap<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		// This entry is put before any other key, so when it is requested the unlimited choice
		// iterates first.
		if(hasUnlimited)
			putSingleRegion(map, "不限");

		List<String> e;

		//前4个是直辖市
		e= putSingleRegion(map, "北京");

		e= putSingleRegion(map, "上海");

		e= putSingleRegion(map, "天津");

		e= putSingleRegion(map,"重庆");

		// From here each region gets a freshly split list, so maps from different builds never
		// share city lists.
		e = zhejiangCities();

		map.put("浙江", e);

		e = guangdongCities();

		map.put("广东", e);

		e = jiangsuCities();

		map.put("江苏", e);

		e = shandongCities();

		map.put("山东", e);

		e = fujianCities();

		map.put("福建", e);

		e = anhuiCities();

		map.put("安徽", e);

		e =sichuanCities();

		map.put("四川", e);

		e = hubeiCities();

		map.put("湖北", e);

		e = hebeiCities();

		map.put("河北", e);

		e = yunnanCities();

		map.put("云南", e);

		e = heilongjiangCities();

		map.put("黑龙江", e);

		e = jilinCities();

		map.put("吉林", e);

		e = liaoningCities();

		map.put("辽宁", e);

		e= hainanCities();
		map.put("海南", e);

		e= hunanCities();
		map.put("湖南", e);

		e=henanCities();
		map.put("河南",e);


		e=guizhouCities();
		map.put("贵州", e);

		e = jiangxiCities();
		map.put("江西", e);

		e=guangxiCities();
		map.put("广西",e);

		e=shaanxiCities();
		map.put("陕西", e);

		e = shanxiCities();
		map.put("山西", e);

		e= qinghaiCities();

		map.put("青海", e);

		e = ningxiaCities() ;
		map.put("宁夏", e);

		e= gansuCities();

		map.put("甘肃", e);

		e=tibetCities();
		map.put("西藏", e);

		e=innerMongoliaCities();

		map.put("内蒙古",e);

		e=xinjiangCities();
		map.put("新疆",e);

		// These three entries close the order and, like the municipalities, list only themselves.
		putSingleRegion(map, "台湾");

		putSingleRegion(map, "香港");

		putSingleRegion(map,"澳门");

		return map;
	}

}
