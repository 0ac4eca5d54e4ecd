-- Requires the three plugins and calls each of their functions once, printing every event.
local function printEvent(event)
	local fields = {}
	for key, value in pairs(event) do
		fields[#fields + 1] = key .. "=" .. tostring(value)
	end
	table.sort(fields)
	print("event: " .. table.concat(fields, " "))
end

local function printFunctions(name)
	local plugin, names = require(name), {}
	for key in pairs(plugin) do
		names[#names + 1] = key
	end
	table.sort(names)
	print(name .. ": " .. table.concat(names, ", "))
	return plugin
end

local sp = printFunctions("plugin.sponsorpayNew")
sp.start("app-id", "security-token")
sp.requestNewCoins("1", printEvent)
sp.showOfferWall("coins", printEvent)

local cb = printFunctions("plugin.chartboost")
cb.init("app-id", "app-signature", printEvent)
cb.cache("Level1")
cb.show("Level1")
cb.hide()
cb.memoryPrint()

local q = printFunctions("plugin.quettra")
q.init(printEvent)
q.sendLog("menu", "play")
q.getRecommendations("menu")
q.show("monster")
q.turnOfAnalytics()
